/*
 * Opens a separate one-table database file, at version 1, holding City rows through ORMLite. It
 * keeps a lazily cached DAO that close() clears, so the next getCityDao call fetches it again.
 */
package cn.albevex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.albevex.activityparts.bean.City;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class CityDatabaseHelper extends OrmLiteSqliteOpenHelper{

	private Dao<City,Integer> cityDao;
	
	public CityDatabaseHelper(Context context) {
		super(context, "city.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, City.class);

		} catch (Exception e) {
			e.printStackTrace();
		
		}
	}

	/**
	 * Does nothing; with version 1 in the constructor there is no earlier schema to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
	
	}

	@Override
	public void close() {
		super.close();
		cityDao=null;
	}
	/**
	 * 获得城市的Dao对象
	 */
	public Dao<City,Integer> getCityDao() {
		// Returns null if getDao throws, leaving the field null so the next call retries.
		if (cityDao==null) {
			try {
				cityDao=getDao(City.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return cityDao;
	}
}
