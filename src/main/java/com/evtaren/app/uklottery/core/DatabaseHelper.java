package com.evtaren.app.uklottery.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evtaren.app.uklottery.eurom.EuroMResult;
import com.evtaren.app.uklottery.lotto.LottoResult;
import com.evtaren.app.uklottery.lottohp.LottoHpResult;
import com.evtaren.app.uklottery.set4life.Set4LifeResult;
import com.evtaren.app.uklottery.thunderball.ThunderballResult;

import java.sql.SQLException;

/**
 * ORMLite helper for the five result tables. Each DAO is fetched lazily, cached in its field, and
 * cleared on close so that a later getter fetches a new one.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public static final String TAG = DatabaseHelper.class.getSimpleName();
	
	/**
	 * This is set only by init(). get() returns null until init() has been called.
	 */
	public static DatabaseHelper instance;
	
	// the DAO objects we use to access each result table
	public Dao<LottoResult, Integer> lottoResultDao;
	public Dao<EuroMResult, Integer> euroMResultDao;
	public Dao<ThunderballResult, Integer> thunderballResultDao;
	public Dao<LottoHpResult, Integer> lottoHpResultDao;
	public Dao<Set4LifeResult, Integer> set4LifeResultDao;
	
	public DatabaseHelper(Context context) {
		// Database file name and schema version 6. Raising the version runs onUpgrade, which drops
		// and recreates every table, so all stored results are lost.
		super(context, "uklottery.db", null, 6);
	}

	public static DatabaseHelper get() {
		return instance;
	}

	public static void init(Context context) {
		// Each call builds a new helper and replaces the shared one.
		instance = new DatabaseHelper(context);
	}

	@Override
	public void close() {
		// Close the connection first, then drop the cached DAOs so the next getter goes through
		// getDao() again.
		super.close();
		// Reset all DAOs to null on closing db connection
		lottoResultDao = null;
		euroMResultDao = null;
		thunderballResultDao = null;
		lottoHpResultDao = null;
		set4LifeResultDao = null;
	}

	public Dao<EuroMResult, Integer> getEuroMResultDao() throws SQLException {
		// The getter is not synchronized, so concurrent first calls may each call getDao(). The
		// other getters below follow the same pattern.
		if (euroMResultDao == null) {
			euroMResultDao = getDao(EuroMResult.class);
		}
		return euroMResultDao;
	}

	public Dao<LottoHpResult, Integer> getLottoHpResultDao() throws SQLException {
		if (lottoHpResultDao == null) {
			lottoHpResultDao = getDao(LottoHpResult.class);
		}
		return lottoHpResultDao;
	}

	public Dao<LottoResult, Integer> getLottoResultDao() throws SQLException {
		if (lottoResultDao == null) {
			lottoResultDao = getDao(LottoResult.class);
		}
		return lottoResultDao;
	}

	public Dao<Set4LifeResult, Integer> getSet4LifeResultDao() throws SQLException {
		if (set4LifeResultDao == null) {
			set4LifeResultDao = getDao(Set4LifeResult.class);
		}
		return set4LifeResultDao;
	}

	public Dao<ThunderballResult, Integer> getThunderballResultDao() throws SQLException {
		if (thunderballResultDao == null) {
			thunderballResultDao = getDao(ThunderballResult.class);
		}
		return thunderballResultDao;
	}

	/**
	 * This is called when the database is first created. Usually you should
	 * call createTable statements here to create the tables that will store
	 * your data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			Log.i(TAG, "onCreate");
			TableUtils.createTable(connectionSource, LottoResult.class);
			TableUtils.createTable(connectionSource, EuroMResult.class);
			TableUtils.createTable(connectionSource, ThunderballResult.class);
			TableUtils.createTable(connectionSource, LottoHpResult.class);
			TableUtils.createTable(connectionSource, Set4LifeResult.class);
		}
		catch (SQLException e) {
			// Rethrown unchecked, so opening the database fails instead of carrying on with only
			// some of the tables created.
			Log.e(TAG, "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * This is called when your application is upgraded and it has a higher
	 * version number. This allows you to adjust the various data to match the
	 * new version number.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.i(TAG, "onUpgrade");
			// The true flag ignores errors, so a table absent from the old schema does not abort
			// the upgrade. The old and new version numbers are not consulted, so every version
			// bump discards all rows.
			TableUtils.dropTable(connectionSource, LottoResult.class, true);
			TableUtils.dropTable(connectionSource, EuroMResult.class, true);
			TableUtils.dropTable(connectionSource, ThunderballResult.class, true);
			TableUtils.dropTable(connectionSource, LottoHpResult.class, true);
			TableUtils.dropTable(connectionSource, Set4LifeResult.class, true);
			// after we drop the old databases, we create the new ones
			onCreate(db, connectionSource);
		}
		catch (SQLException e) {
			Log.e(TAG, "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}
}
