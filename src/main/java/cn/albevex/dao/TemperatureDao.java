package cn.albevex.dao;

import android.content.Context;

import cn.albevex.bean.TemperatureBean;
import cn.albevex.database.CircleDatabaseHelper;

import com.j256.ormlite.dao.Dao;

/**
 * The recorded temperatures.
 */
public class TemperatureDao {

    private Dao<TemperatureBean, Integer> dao;

    public TemperatureDao(Context context) {
        dao = new CircleDatabaseHelper(context.getApplicationContext()).getTemperatureDao();
    }
}
