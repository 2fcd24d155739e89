/*
 * Wraps the ORMLite DAO that CircleDatabaseHelper gives for TemperatureBean rows; the only query
 * reads every row sorted by the date column.
 */
package cn.albevex.dao;

import android.content.Context;

import cn.albevex.bean.TemperatureBean;
import cn.albevex.database.CircleDatabaseHelper;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The recorded temperatures.
 */
public class TemperatureDao {

    private Dao<TemperatureBean, Integer> dao;

    public TemperatureDao(Context context) {
        // The application context keeps the helper from holding the caller's screen.
        dao = new CircleDatabaseHelper(context.getApplicationContext()).getTemperatureDao();
    }

    /** Every recorded temperature, the latest day first. */
    public List<TemperatureBean> getAll() {
        try {
            // yyyy-MM-dd text sorts the same way as the days it names, so a descending string
            // order puts the latest day first.
            return dao.queryBuilder().orderBy("date", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
            // A failed query gives an empty list, never null.
            return new ArrayList<TemperatureBean>();
        }
    }
}
