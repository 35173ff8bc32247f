/*
 * Keeps one lazily created SQLiteOpenHelper for each local database (log, version, configuration,
 * API routes and cities) behind synchronized static getters, so every caller shares the same
 * helper. Each helper's onCreate builds its single table and, except for the log helper, passes
 * the new database to InitTableInDB to fill it. Schema statements go through the instrumentation
 * wrapper when the handle is a SQLiteDatabase and through execSQL otherwise. Only the API database
 * is past version 1, and its onUpgrade rewrites three stored route templates.
 */
package fm.qingting.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

class DBOpenHelper {
	/**
	 * Each helper field starts null and is set once by its getter; only the Context passed on that
	 * first call reaches the helper's constructor, and later calls ignore their argument.
	 */
	private static ConfigHelper configHelper;
	private static ApiHelper apiHelper;
	private static CityHelper cityHelper;
	private static LogHelper logHelper;
	private static VersionHelper versionHelper;
	
	/**
	 * Synchronized on the class so two threads cannot both see null and build two helpers for the
	 * same database file.
	 */
	static synchronized LogHelper getLogHelper(Context context){
		if(logHelper == null)
			logHelper = new LogHelper(context);
		return logHelper;
	}
	
	static synchronized ConfigHelper getConfigHelper(Context context) {
		if (configHelper == null) {
			configHelper = new ConfigHelper(context);
		}
		return configHelper;
	}
	
	static synchronized ApiHelper getApiHelper(Context context) {
		if (apiHelper == null) {
			apiHelper = new ApiHelper(context);
		}
		return apiHelper;
	}
	
	static synchronized CityHelper getCityHelper(Context context) {
		if (cityHelper == null) {
			cityHelper = new CityHelper(context);
		}
		return cityHelper;
	}
	
	static synchronized VersionHelper getVersionHelper(Context context){
		if(versionHelper == null)
			versionHelper = new VersionHelper(context);
		return versionHelper;
	}
	
	/**
	 * Log database "sdk_logdb" at version 1; onUpgrade is empty, so raising the version number
	 * would leave an existing log table as it is.
	 */
	static class LogHelper extends SQLiteOpenHelper {

		private LogHelper(Context context) {
			super(context, "sdk_logdb", null, 1);
		}

		/**
		 * SQLiteOpenHelper calls this only when the database file does not exist yet, on the first
		 * readable or writable open.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(LogHelper.class.getSimpleName(), "onCreate");
			if (db instanceof SQLiteDatabase){
				NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE log (ID INTEGER PRIMARY KEY AUTOINCREMENT,TIME VARCHAR(32),TYPE VARCHAR(128),CONTENT VARCHAR(512))");
			}else{
				db.execSQL("CREATE TABLE log (ID INTEGER PRIMARY KEY AUTOINCREMENT,TIME VARCHAR(32),TYPE VARCHAR(128),CONTENT VARCHAR(512))");
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
		
	static class VersionHelper extends SQLiteOpenHelper {

		private VersionHelper(Context context) {
			super(context, "sdk_version", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(VersionHelper.class.getSimpleName(), "onCreate");
			if(db instanceof SQLiteDatabase)
			{
				NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE version (player_version TEXT, sdk_version TEXT, sdk_installtime TEXT, db_version TEXT, db_updatetime TEXT, remote_version TEXT)");
			}else{
				db.execSQL("CREATE TABLE version (player_version TEXT, sdk_version TEXT, sdk_installtime TEXT, db_version TEXT, db_updatetime TEXT, remote_version TEXT)");
			}
			// The table has to exist before initVersionTab gets the same database, which is still
			// inside the transaction SQLiteOpenHelper opens around onCreate.
			InitTableInDB.initVersionTab(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
	

	static class ConfigHelper extends SQLiteOpenHelper {

		private ConfigHelper(Context context) {
			super(context, "sdk_configuration", null,
					1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(ConfigHelper.class.getSimpleName(), "onCreate");
			if(db instanceof SQLiteDatabase){
				// KEY alone is the primary key, so the table can hold only one row per key
				// whatever the INTEGRATION value.
				NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE configure (KEY VARCHAR(16) PRIMARY KEY,VALUE VARCHAR(128),INTEGRATION VARCHAR(8))");
			}else{
				db.execSQL("CREATE TABLE configure (KEY VARCHAR(16) PRIMARY KEY,VALUE VARCHAR(128),INTEGRATION VARCHAR(8))");
			}
			
			InitTableInDB.initConfTab(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
	
	static class ApiHelper extends SQLiteOpenHelper {

		/**
		 * Version 2 means a device holding a version-1 file gets onUpgrade(1, 2) on its first
		 * open, while a fresh install runs only onCreate and skips the rewrites below.
		 */
		private ApiHelper(Context context) {
			super(context, "openapi_repo", null,
					2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(ApiHelper.class.getSimpleName(), "onCreate");
			if(db instanceof SQLiteDatabase){
				NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE api (KEY VARCHAR(32) PRIMARY KEY,VERSION VARCHAR(16),URL VARCHAR(128),REQUESTTYPE VARCHAR(8),INTEGRATIONID VARCHAR(8))");
			}else{
				db.execSQL("CREATE TABLE api (KEY VARCHAR(32) PRIMARY KEY,VERSION VARCHAR(16),URL VARCHAR(128),REQUESTTYPE VARCHAR(8),INTEGRATIONID VARCHAR(8))");
			}
			InitTableInDB.initApiTab(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// oldVersion picks the step: from 1, three rows matched by KEY get a new URL; from 2
			// the schema is already current and nothing runs.
			switch (oldVersion) {
			case 1:
			    String constraint = "KEY = ?";
				String keyValue = null;
				// One ContentValues is reused; each put replaces its URL entry, so every update
				// writes only the URL column of the row whose KEY equals the bind argument. The
				// question marks in these templates are stored as literal text, not bound.
				ContentValues values = new ContentValues();
				
				keyValue = "GET_ALL_CHANNELS";
				values.put("URL", "/media/categories/?/channels/order/0/curpage/?/pagesize/?");
				if(db instanceof SQLiteDatabase){
					NBSSQLiteInstrumentation.update(db, "API", values, constraint, new String [] {keyValue});
				}else{
					db.update("API", values, constraint, new String [] {keyValue});
				}
				
				keyValue = "GET_FILTERED_CHANNELS";
				values.put("URL", "/media/categories/?/channels/order/0/attr/?/curpage/?/pagesize/?");
				if(db instanceof SQLiteDatabase){
					NBSSQLiteInstrumentation.update(db, "API", values, constraint, new String [] {keyValue});
				}else{
					db.update("API", values, constraint, new String [] {keyValue});
				}

				keyValue = "GET_ON_DEMAND_PROGRAMS";
				values.put("URL", "/media/channelondemands/?/programs/curpage/?/pagesize/?");
				if(db instanceof SQLiteDatabase){
					NBSSQLiteInstrumentation.update(db, "API", values, constraint, new String [] {keyValue});
				}else{
					db.update("API", values, constraint, new String [] {keyValue});
				}
				break;
			case 2:
				break;
			}
		}

	}
	
	static class CityHelper extends SQLiteOpenHelper {

		/**
		 * City database "city_cn" at version 1; onUpgrade is empty, so the table and its rows stay
		 * as first built.
		 */
		private CityHelper(Context context) {
			super(context, "city_cn", null,
					1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(CityHelper.class.getSimpleName(), "onCreate");
			if(db instanceof SQLiteDatabase){
				NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE city_cn (AREAID INTEGER PRIMARY KEY,CITYEN VARCHAR(16), CITYCN NVARCHAR(8),PROVINCEEN VARCHAR(16),PROVINCECN NVARCHAR(8),PROVINCEID INTEGER);");
			}else{
				db.execSQL("CREATE TABLE city_cn (AREAID INTEGER PRIMARY KEY,CITYEN VARCHAR(16), CITYCN NVARCHAR(8),PROVINCEEN VARCHAR(16),PROVINCECN NVARCHAR(8),PROVINCEID INTEGER);");
			}
			InitTableInDB.initCityTab(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
	

}
