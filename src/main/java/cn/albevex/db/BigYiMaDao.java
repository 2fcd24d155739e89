package cn.albevex.db;

import android.content.Context;

import cn.albevex.bean.BigYiMaQuJianBean;
import cn.albevex.database.CircleDatabaseHelper;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * The stored periods.
 */
public class BigYiMaDao {

    private Dao<BigYiMaQuJianBean, Integer> dao;

    public BigYiMaDao(Context context) {
        dao = new CircleDatabaseHelper(context.getApplicationContext()).getBigYiMaQuJianDao();
    }

    public void save(BigYiMaQuJianBean bean) {
        try {
            dao.create(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
