/*
 * Opens and versions the local SQLite database through ORMLite, creating one table per bean on
 * first install and adding columns on upgrade. Each DAO getter builds its DAO on first call and
 * caches it in a field. close() shuts the helper and clears every cached DAO, so a getter called
 * afterwards asks ORMLite again. Errors from table creation, DAO lookup and each ALTER statement
 * are printed and not rethrown, so callers can receive a null DAO instead of an exception.
 */
package cn.albevex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.albevex.activityparts.bean.City;
import cn.albevex.bean.BigYiMaDayBean;
import cn.albevex.bean.BigYiMaQuJianBean;
import cn.albevex.bean.CircleBean;
import cn.albevex.bean.CircleRecommendBean;
import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.PraiseUtilsBean;
import cn.albevex.bean.PushTrackBean;
import cn.albevex.bean.TemperatureBean;
import cn.albevex.bean.TopCircleOrderBean;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class CircleDatabaseHelper extends OrmLiteSqliteOpenHelper{

	private Dao<CircleBean,String> circleDao;
	private Dao<CircleRecommendBean,String> circleRecommendDao;
	private Dao<PushTrackBean,String> pushTrackDao;
	private Dao<TemperatureBean,Integer> temperatureDao;
	private Dao<BigYiMaDayBean,Integer> bigYiMaDayDao;
	private Dao<BigYiMaQuJianBean,Integer> bigYiMaQuJianDao;
	private Dao<LoginUserInfoBean,Integer> loginUserInfoDao;
	private Dao<TopCircleOrderBean,String> topCircleOrderDao;
	private Dao<PraiseUtilsBean,String> praiseUtilsDao;
	
	public CircleDatabaseHelper(Context context) {
		// The helper calls onUpgrade only when the stored database version is below this number.
		// Any new upgrade step therefore needs this value raised to match its threshold.
		super(context, "MAMACIRCLE.db", null, 37);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// All ten creates share one try block, so an exception stops the creates listed after it.
		// City gets a table here although this class keeps no DAO for it.
		try {
			TableUtils.createTable(connectionSource, CircleBean.class);
			TableUtils.createTable(connectionSource, CircleRecommendBean.class);
			TableUtils.createTable(connectionSource, City.class);
			TableUtils.createTable(connectionSource, PushTrackBean.class);
			TableUtils.createTable(connectionSource, TemperatureBean.class);
			TableUtils.createTable(connectionSource, BigYiMaDayBean.class);
			TableUtils.createTable(connectionSource,BigYiMaQuJianBean.class);
			TableUtils.createTable(connectionSource, LoginUserInfoBean.class);
			TableUtils.createTable(connectionSource, TopCircleOrderBean.class);
			TableUtils.createTable(connectionSource, PraiseUtilsBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVerion,
			int currentVersion) {
		// each step applies on its own, so older databases receive every later column
		try {
			// Example: upgrading from 31 runs all three blocks and adds seven columns. From 33
			// only the last block runs, adding baby_name and baby_sex, and from 37 nothing runs.
			if (oldVerion < 32) {
				// The DAO is used only to reach executeRaw. The raw SQL names the table directly
				// rather than taking it from the DAO.
				executeAlter(getLoginUserInfoDao(), "ALTER TABLE `user` ADD COLUMN cellphone TEXT;");
				executeAlter(getLoginUserInfoDao(), "ALTER TABLE `user` ADD COLUMN bind INTEGER;");

			}
			if (oldVerion < 33){
				executeAlter(getCircleRecommendDao(), "ALTER TABLE `recommend_circle_table` ADD COLUMN iscommercial TEXT;");
				// SQLite accepts a column with no declared type, so monitor is added without a
				// type affinity.
				executeAlter(getCircleRecommendDao(), "ALTER TABLE `recommend_circle_table` ADD COLUMN monitor;");
				executeAlter(getCircleRecommendDao(), "ALTER TABLE `recommend_circle_table` ADD COLUMN click_monitor TEXT;");
			}
			if (oldVerion < 37 ){
				executeAlter(getLoginUserInfoDao(), "ALTER TABLE `user` ADD COLUMN baby_name TEXT;");
				executeAlter(getLoginUserInfoDao(), "ALTER TABLE `user` ADD COLUMN baby_sex TEXT;");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each statement gets its own try, so one failing ALTER, such as a column that already exists,
	 * is printed and the following statements still run. A null dao would instead throw
	 * NullPointerException, which reaches onUpgrade's outer catch and ends the remaining steps.
	 */
	private void executeAlter(Dao<?, ?> dao, String sql) {
		try {
			dao.executeRaw(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		// The parent close runs first, then every cached DAO is dropped so the next getter call
		// fetches one through getDao again.
		super.close();
		circleDao=null;
		circleRecommendDao=null;
		pushTrackDao=null;
		topCircleOrderDao=null;
		praiseUtilsDao=null;
		temperatureDao=null;
		bigYiMaDayDao=null;
		bigYiMaQuJianDao=null;
		loginUserInfoDao=null;
	}
	/**
	 * 获得所有圈子的Dao对象
	 */
	public Dao<CircleBean,String> getCircleDao() {
		// The first call fetches and caches the DAO. If getDao throws, the field stays null, null
		// is returned and the next call retries. Every getter below follows the same pattern.
		if (circleDao==null) {
			try {
				circleDao=getDao(CircleBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return circleDao;
	}
	
	
	/**
	 * 获得推荐圈子的Dao对象
	 */
	public Dao<CircleRecommendBean,String> getCircleRecommendDao() {
		if (circleRecommendDao==null) {
			try {
				circleRecommendDao=getDao(CircleRecommendBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return circleRecommendDao;
	}
	/**
	 * 获得推送追踪的Dao对象
	 */
	
	public Dao<PushTrackBean,String> getPushTrackDao() {
		if (pushTrackDao==null) {
			try {
				pushTrackDao=getDao(PushTrackBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return pushTrackDao;
	}
	/**
	 * 获得TemperatureBean的Dao对象
	 */
	public Dao<TemperatureBean,Integer> getTemperatureDao() {
		if (temperatureDao==null) {
			try {
				temperatureDao=getDao(TemperatureBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return temperatureDao;
	}
	
	/**
	 * 获得BigYiMaDayBean的Dao对象
	 */
	public Dao<BigYiMaDayBean,Integer> getBigYiMaDayDao() {
		if (bigYiMaDayDao==null) {
			try {
				bigYiMaDayDao=getDao(BigYiMaDayBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return bigYiMaDayDao;
	}
	
	
	/**
	 * 获得BigYiMaQuJianBean的Dao对象
	 */
	public Dao<BigYiMaQuJianBean,Integer> getBigYiMaQuJianDao() {
		if (bigYiMaQuJianDao==null) {
			try {
				bigYiMaQuJianDao=getDao(BigYiMaQuJianBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return bigYiMaQuJianDao;
	}
	
	/**
	 * 用户信息Dao对象
	 */
	public Dao<LoginUserInfoBean, Integer> getLoginUserInfoDao() {
		if (loginUserInfoDao == null) {
			 try {
				 loginUserInfoDao = getDao(LoginUserInfoBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return loginUserInfoDao;
	}

	/**
	 * 置顶圈子排序Dao对象
	 */
	public Dao<TopCircleOrderBean, String> getTopCircleOrderDao() {
		if (topCircleOrderDao == null) {
			 try {
				 topCircleOrderDao = getDao(TopCircleOrderBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return topCircleOrderDao;
	}

	/**
	 * 点赞实体
	 */
	public Dao<PraiseUtilsBean, String> getPraiseUtilsDao(){
		if (praiseUtilsDao == null){
			try {
				praiseUtilsDao = getDao(PraiseUtilsBean.class);
			}catch (SQLException e){
				e.printStackTrace();
			}
		}
		return praiseUtilsDao;
	}

}
