package cn.albevex.db;

import android.content.Context;

import cn.albevex.bean.BigYiMaDayBean;
import cn.albevex.bean.BigYiMaQuJianBean;
import cn.albevex.database.CircleDatabaseHelper;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * The stored periods.
 */
public class BigYiMaDao {

    private Dao<BigYiMaQuJianBean, Integer> dao;
    private Dao<BigYiMaDayBean, Integer> dayDao;

    public BigYiMaDao(Context context) {
        CircleDatabaseHelper helper = new CircleDatabaseHelper(context.getApplicationContext());
        dao = helper.getBigYiMaQuJianDao();
        dayDao = helper.getBigYiMaDayDao();
    }

    /** Keeps a period, in place of the one stored with the same first day. */
    public void save(BigYiMaQuJianBean bean) {
        try {
            dao.delete(dao.queryForEq("daystr_start", bean.getDaystr_start()));
            dao.create(bean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The stored periods. */
    public java.util.List<BigYiMaQuJianBean> getPeriods() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new java.util.ArrayList<BigYiMaQuJianBean>();
        }
    }

    /** Keeps what was marked on a day, in place of what was marked on it before. */
    public void save(BigYiMaDayBean day) {
        try {
            dayDao.delete(dayDao.queryForEq("date", day.getDate()));
            dayDao.create(day);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** What was marked on the day ("yyyy-MM-dd"), or null. */
    public BigYiMaDayBean getDay(String date) {
        try {
            java.util.List<BigYiMaDayBean> days = dayDao.queryForEq("date", date);
            return days.isEmpty() ? null : days.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
