/*
 * Singleton data layer over several SQLite databases: logs, API endpoints, cities grouped by
 * province, per-integration key/value configuration and a version row, each opened through its own
 * DBOpenHelper accessor. initDB must run first with an Application context, because every accessor
 * is handed the stored context. Read methods run a raw query, map rows into beans, lists or maps,
 * and close the cursor before returning. Writes use execSQL or delete on a writable database. The
 * version row is read once and kept in versionBean, while the other reads query the database on
 * each call.
 */
package fm.qingting.common.db;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import fm.qingting.exception.QtException;
import fm.qingting.sdk.QTRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DBManager {
	/**
	 * Suffixes appended to the CITY and PROVINCE column names to pick the Chinese or English
	 * column, for example CITY + CN gives CITYCN.
	 */
	public static final String CN = "CN";
	public static final String EN = "EN";

	/**
	 * Set only by initDB and passed to every helper accessor. It stays null until initDB succeeds.
	 */
	private Context context;

	/**
	 * Created eagerly when the class loads. The private constructor leaves this as the only
	 * instance.
	 */
	private static DBManager instance = new DBManager();
	/**
	 * Cache for getCurrentVersion. Public, so setting it back to null makes the next call read the
	 * version table again.
	 */
	public VersionBean versionBean;

	private DBManager() {
	}

	public static DBManager getInstance() {
		return instance;
	}

	/**
	 * Shared row mapper for the log queries. It reads TIME, TYPE and CONTENT into LogBean objects
	 * and ignores ID. No rows give an empty list.
	 */
	private List getLogListBySql(String sql, String[] args) {
		List list = new ArrayList();
		SQLiteOpenHelper helper = DBOpenHelper.getLogHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cur;
		// db is declared as SQLiteDatabase, so the test holds for any non-null value and the query
		// goes through NBSSQLiteInstrumentation with the same database, SQL and arguments as
		// rawQuery.
		if (db instanceof SQLiteDatabase) {
			cur = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
		} else {
			cur = db.rawQuery(sql, args);
		}
		while (cur.moveToNext()) {
			LogBean tmp = new LogBean();
			tmp.setTime(cur.getString(cur.getColumnIndex("TIME")));
			tmp.setType(cur.getString(cur.getColumnIndex("TYPE")));
			tmp.setContent(cur.getString(cur.getColumnIndex("CONTENT")));
			list.add(tmp);
		}
		cur.close();
		return list;
	}

	/**
	 * Matches KEY against rt.toString(). If no row matches, the result is a new RequestBean with
	 * its fields unset rather than null. If several rows match, only the first is used.
	 */
	public RequestBean getAPIUrlByTypeAndIntegrateID(QTRequest.RequestType rt, String id) {
		RequestBean bean = new RequestBean();
		String sql = "select * from api where KEY = ? and INTEGRATIONID = ?";
		String[] args = { rt.toString(), String.valueOf(id) };
		SQLiteOpenHelper helper = DBOpenHelper.getApiHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cur;
		if (db instanceof SQLiteDatabase) {
			cur = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
		} else {
			cur = db.rawQuery(sql, args);
		}

		if (cur.moveToFirst()) {
			bean.setKey(cur.getString(cur.getColumnIndex("KEY")));
			bean.setVersion(cur.getString(cur.getColumnIndex("VERSION")));
			bean.setUrl(cur.getString(cur.getColumnIndex("URL")));
			bean.setRequestType(cur.getString(cur.getColumnIndex("REQUESTTYPE")));
			bean.setIntegrationID(cur.getString(cur.getColumnIndex("INTEGRATIONID")));
		}
		cur.close();
		return bean;
	}

	/**
	 * @return 以KEY与INTEGRATIONID拼接为键的所有接口信息
	 */
	public HashMap getAllApiUrl() {
		// Map keys join KEY and INTEGRATIONID with no separator, so KEY "A1" with id "2" and KEY
		// "A" with id "12" both give "A12". With such a clash, or with duplicate rows, the later
		// row overwrites the earlier one.
		HashMap map = new HashMap();
		SQLiteOpenHelper helper = DBOpenHelper.getApiHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cur;
		if (db instanceof SQLiteDatabase) {
			cur = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, "select * from api", null);
		} else {
			cur = db.rawQuery("select * from api", null);
		}
		while (cur.moveToNext()) {
			RequestBean bean = new RequestBean();
			bean.setKey(cur.getString(cur.getColumnIndex("KEY")));
			bean.setVersion(cur.getString(cur.getColumnIndex("VERSION")));
			bean.setUrl(cur.getString(cur.getColumnIndex("URL")));
			bean.setRequestType(cur.getString(cur.getColumnIndex("REQUESTTYPE")));
			bean.setIntegrationID(cur.getString(cur.getColumnIndex("INTEGRATIONID")));
			map.put(bean.getKey() + bean.getIntegrationID(), bean);
		}
		cur.close();
		return map;
	}

	public List getAllCity(Locale locale) {
		// The language code "zh" selects CN, and any other language selects EN. Locale.CHINA reads
		// column CITYCN, while Locale.US reads CITYEN.
		String s = (locale.getLanguage().equals("zh") ? CN : EN);

		List list = new ArrayList();
		// A column name cannot be a bound parameter, so the suffix is concatenated into the SQL. s
		// can only be CN or EN.
		String sql = "select CITY" + s + " from city_cn";
		SQLiteOpenHelper helper = DBOpenHelper.getCityHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cur;
		if (db instanceof SQLiteDatabase) {
			cur = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
		} else {
			cur = db.rawQuery(sql, null);
		}
		while (cur.moveToNext()) {
			list.add(cur.getString(cur.getColumnIndex("CITY" + s)));
		}
		cur.close();
		return list;
	}

	public List getAllLog() {
		return getLogListBySql("select * from log", null);
	}
	
	/**
	 * @param locale 语言
	 * @return 对应语言的所有省的集合
	 */
	public List getAllProvince(Locale locale) {
		String s = (locale.getLanguage().equals("zh") ? CN : EN);

		List list = new ArrayList();
		// The table holds one row per city, so DISTINCT leaves each province once.
		String sql = "select distinct(PROVINCE" + s + ") from city_cn";
		SQLiteOpenHelper helper = DBOpenHelper.getCityHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cur;
		if (db instanceof SQLiteDatabase) {
			cur = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
		} else {
			cur = db.rawQuery(sql, null);
		}
		while (cur.moveToNext()) {
			list.add(cur.getString(cur.getColumnIndex("PROVINCE"
					+ s)));
		}
		cur.close();
		return list;
	}

	/**
	 * @param locale 语言
	 * @param province 省
	 * @return 对应语言、省包含的城市集合
	 */
	public List getCityInProvince(Locale locale, String province) {
		// 初始化返回值
		List list = new ArrayList();

		String s = (locale.getLanguage().equals("zh") ? CN : EN);

		// Only the province value is bound. The language suffix is spliced into both column names.
		String sql = "select CITY" + s + " from city_cn where PROVINCE" + s
				+ " = ?";
		// String.valueOf turns a null province into the text "null", which is then matched
		// literally.
		String[] args = { String.valueOf(province) };
		SQLiteOpenHelper helper = DBOpenHelper.getCityHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cur;
		if (db instanceof SQLiteDatabase) {
			cur = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
		} else {
			cur = db.rawQuery(sql, args);
		}
		while (cur.moveToNext()) {
			list.add(cur.getString(cur.getColumnIndex("CITY" + s)));
		}
		cur.close();
		return list;
	}

	/**
	 * @param id 集成ID
	 * @return 该集成ID下配置的键值对
	 */
	public HashMap getConfigurationByIntegrateID(String id) {
		// 初始化返回值
		HashMap map = new HashMap();

		// This table's column is INTEGRATION, not INTEGRATIONID as in the api table. Rows with a
		// repeated KEY overwrite earlier entries in the map.
		String sql = "select * from configure where INTEGRATION = ?";
		String[] args = { String.valueOf(id) };
		SQLiteOpenHelper helper = DBOpenHelper.getConfigHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cur;
		if (db instanceof SQLiteDatabase) {
			cur = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
		} else {
			cur = db.rawQuery(sql, args);
		}
		while (cur.moveToNext()) {
			map.put(cur.getString(cur.getColumnIndex("KEY")), cur.getString(cur.getColumnIndex("VALUE")));
		}
		cur.close();
		return map;
	}

	/**
	 * Returns null when no row matches. With several matches, only the first row's VALUE is
	 * returned.
	 */
	public String getConfigurationByKeyAndIntegrateID(String key, String id) {
		// 初始化返回值
		String value = null;

		String sql = "select VALUE from configure where KEY = ? and INTEGRATION = ?";
		String[] args = { String.valueOf(key), String.valueOf(id) };
		SQLiteOpenHelper helper = DBOpenHelper.getConfigHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cur;
		if (db instanceof SQLiteDatabase) {
			cur = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
		} else {
			cur = db.rawQuery(sql, args);
		}
		if (cur.moveToFirst()) {
			value = cur.getString(cur.getColumnIndex("VALUE"));
		}
		cur.close();
		return value;
	}

	/**
	 * @return VersionBean 由数据库信息封装的当前版本信息
	 */
	public VersionBean getCurrentVersion() {
		// 若全局变量versionBean为空，初始化db中version的信息至versionBean
		if (versionBean == null) {
			// Created before the query runs, so even an empty version table leaves a non-null bean
			// cached, and later calls never query again.
			versionBean = new VersionBean();
			SQLiteOpenHelper helper = DBOpenHelper.getVersionHelper(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cur;
			if (db instanceof SQLiteDatabase) {
				cur = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, "select * from version", null);
			} else {
				cur = db.rawQuery("select * from version", null);
			}
			if (cur.moveToFirst()) {
				// Both dates are expected as year-month-day with hyphens. A value that fails to
				// parse is stored as new Date(0), the epoch, so callers can tell it apart.
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				versionBean.setCurrentDBVersion(cur.getString(cur.getColumnIndex("db_version")));
				versionBean.setCurrentSDKVersion(cur.getString(cur.getColumnIndex("sdk_version")));
				versionBean.setPlayerVersion(cur.getString(cur.getColumnIndex("player_version")));
				versionBean.setRemoteVersion(cur.getString(cur.getColumnIndex("remote_version")));
				String time = cur.getString(cur.getColumnIndex("sdk_installtime"));
				try {
					versionBean.setSdkInstallDate(sdf.parse(time));
				} catch (ParseException e) {
					versionBean.setSdkInstallDate(new Date(0));
					e.printStackTrace();
				}
				time = cur.getString(cur.getColumnIndex("db_updatetime"));
				try {
					versionBean.setDbUpdateDate(sdf.parse(time));
				} catch (ParseException e) {
					versionBean.setDbUpdateDate(new Date(0));
					e.printStackTrace();
				}
			}
			cur.close();
		}
		// 返回versionBean
		return versionBean;
	}

	/**
	 * fontDate is the row limit, with the newest rows first by descending ID. For example, 10
	 * returns the ten highest IDs. It is an int, so concatenating it cannot inject SQL text, and
	 * in SQLite a negative limit means no limit.
	 */
	public List getLog(int fontDate) {
		return getLogListBySql("select * from log order by ID desc limit 0,"
				+ fontDate, null);
	}

	public List getLogByType(String type) {
		return getLogListBySql("select * from log where TYPE = ?", new String[] { String.valueOf(type) });
	}

	/**
	 * Only an Application instance is accepted; anything else throws the unchecked
	 * IllegalArgumentException, not QtException. A second call replaces the stored context.
	 */
	public void initDB(Context context) throws QtException {
		if (context instanceof Application) {
			this.context = context;
		} else {
			throw new IllegalArgumentException("请使用getApplicationContext()获取的对象传入");
		}
	}

	/**
	 * @param key
	 * @param value
	 * @param integration
	 * @return 操作成功返回true
	 */
	public boolean insertConfiguration(String key, String value, String integration) {
		// Any null argument returns false without writing. True only means execSQL returned; SQL
		// errors propagate as exceptions.
		if (key == null || value == null || integration == null) {
			return false;
		} else {
			SQLiteOpenHelper helper = DBOpenHelper.getConfigHelper(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "insert into configure(KEY, VALUE, INTEGRATION) values (?, ? ,?)";
			db.execSQL(sql, new String[] { key, value, integration });
			return true;
		}

	}

	public void insertLog(LogBean log) {
		SQLiteOpenHelper helper = DBOpenHelper.getLogHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Values are bound as parameters, so log text containing quotes is stored unchanged.
		StringBuffer sql = new StringBuffer(
				"insert into log(TIME, TYPE, CONTENT)");
		sql.append(" values(?, ?, ?)");
		db.execSQL(sql.toString(), new String[] { log.getTime(), log.getType(),
				log.getContent() });
	}

	/**
	 * True when at least one row matches the key and integration pair.
	 */
	public boolean isKeyExistInConf(String key, String integration) {
		String sql = "select * from configure where KEY = ? and INTEGRATION = ?";
		String[] args = { String.valueOf(key), String.valueOf(integration) };
		SQLiteOpenHelper helper = DBOpenHelper.getConfigHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cur;
		if (db instanceof SQLiteDatabase) {
			cur = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
		} else {
			cur = db.rawQuery(sql, args);
		}

		boolean exist = cur.moveToFirst();
		cur.close();
		return exist;
	}

	/**
	 * @param ids
	 * @return 删除失败的id集合
	 */
	public List removeLog(List ids) {
		// 初始化返回值
		List list = null;
		// A null or empty ids list returns null, not an empty list, so callers must check for
		// null.
		if (ids != null && ids.size() > 0) {

			SQLiteOpenHelper helper = DBOpenHelper.getLogHelper(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			// 初始化返回值
			list = new ArrayList();
			// 遍历需要被删除的id集合
			Iterator it = ids.iterator();
			while (it.hasNext()) {
				// Each element must be a Long, or the cast throws ClassCastException.
				Long id = (Long) it.next();
				String[] args = { String.valueOf(id) };
				int count;
				if (db instanceof SQLiteDatabase) {
					count = NBSSQLiteInstrumentation.delete((SQLiteDatabase) db, "log", "ID = ? ", args);
				} else {
					count = db.delete("log", "ID = ? ", args);
				}
				// 删除数量不为1时，记录该id
				if (count != 1) {
					list.add(id);
				}
			}
		}
		// 返回list
		return list;
	}

	/**
	 * Returns true even when no row matched, since execSQL gives no row count. Updating a missing
	 * key inserts nothing.
	 */
	public boolean updateConfiguration(String key, String value, String integration) {
		if (key == null || value == null || integration == null) {
			return false;
		} else {
			SQLiteOpenHelper helper = DBOpenHelper.getConfigHelper(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "update configure set VALUE = ? where KEY = ? and INTEGRATION = ?";
			db.execSQL(sql, new String[] { value, key, integration });
			return true;
		}

	}
}
