/*
 * Stores and reads small lists of entries in SQLite: descriptions, brands, TagUser entries and
 * recent contacts, each in its own table reached through DBHelper. Every public method opens the
 * database itself with getWritableDatabase, keeps it in the shared dbDatabase field, does its work
 * and closes it before returning, so callers need no separate open step. Writes run inside a
 * transaction that commits only when setTransactionSuccessful is reached; an exception is printed
 * and swallowed, the transaction rolls back and the caller gets no signal. Reads map cursor
 * columns back onto bean fields by column name.
 */
package com.valsaro.minebex.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valsaro.minebex.module.c2c.bean.BrandItem;
import com.valsaro.minebex.module.c2c.bean.DescriptionItem;
import com.valsaro.minebex.module.c2c.bean.FollowingItem;
import com.valsaro.minebex.module.c2c.bean.TagUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理数据库操作
 */
public class DBManager {
	/**
	 * Created once in the constructor and reused by every method to open the database.
	 */
	private DBHelper dbHelper;
	/**
	 * Holds the connection opened by the most recent call; it is null until a method runs, and
	 * closeDB closes whatever this field last held.
	 */
	private SQLiteDatabase dbDatabase;

	/**
	 * Only builds the helper; no connection is stored in dbDatabase until a method is called.
	 */
	public DBManager(Context context) {
		dbHelper = new DBHelper(context);
	}

	/** 插入物品描述 */
	public void insertDes(DescriptionItem item) {
		// Deleting by name and inserting in one transaction keeps names unique: adding the same
		// name twice leaves a single, newly inserted row, and if the insert fails the delete is
		// rolled back too.
		dbDatabase = dbHelper.getWritableDatabase();
		dbDatabase.beginTransaction();
		try {

			/* 在有name字段重复时会替换 */
			dbDatabase.execSQL("delete from table_des where name=?",
					new String[] { item.name });
			// Positional insert, so the leading null followed by id and name must match the column
			// order table_des has in DBHelper.
			dbDatabase.execSQL("INSERT INTO table_des VALUES(null,?, ?)",
					new Object[] { item.id, item.name });
			dbDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbDatabase.endTransaction();
		}
		dbDatabase.close();
	}

	/** 返回描述list */
	public List<DescriptionItem> getDes() {
		dbDatabase = dbHelper.getWritableDatabase();
		List<DescriptionItem> list = new ArrayList<DescriptionItem>();
		// Returns at most five rows, highest _id first; an empty table yields an empty list, never
		// null.
		Cursor cursor = dbDatabase.rawQuery(
				"select * from table_des ORDER BY _id DESC LIMIT 5", null);
		while (cursor.moveToNext()) {
			DescriptionItem item = new DescriptionItem();
			// Column names here must stay in step with the names DBHelper creates for table_des.
			item.id = cursor.getInt(cursor.getColumnIndex("id"));
			item.name = cursor.getString(cursor.getColumnIndex("name"));
			list.add(item);
		}
		cursor.close();
		dbDatabase.close();
		return list;
	}

	/** 清空描述 */
	public void delAllDes() {
		dbDatabase = dbHelper.getWritableDatabase();
		dbDatabase.beginTransaction();
		try {
			// No WHERE clause, so every row goes and a later getDes returns an empty list.
			String sql = "delete from table_des";
			dbDatabase.execSQL(sql);
			dbDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbDatabase.endTransaction();
		}
		dbDatabase.close();
	}

	/**
	 * 插入品牌
	 */
	public void insertBrand(BrandItem item) {
		// Same delete-then-insert pattern as insertDes, so inserting through here leaves one row
		// per brand name.
		dbDatabase = dbHelper.getWritableDatabase();
		dbDatabase.beginTransaction();
		try {

			/* 在有name字段重复时会替换 */
			dbDatabase.execSQL("delete from table_brand where name=?",
					new String[] { item.name });
			dbDatabase.execSQL("INSERT INTO table_brand VALUES(null,?, ?)",
					new Object[] { item.id, item.name });
			dbDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbDatabase.endTransaction();
		}
		dbDatabase.close();
	}

	/**
	 * 返回品牌list
	 */
	public List<BrandItem> getBrand() {
		dbDatabase = dbHelper.getWritableDatabase();
		List<BrandItem> list = new ArrayList<BrandItem>();
		// Like getDes: at most five rows, highest _id first.
		Cursor cursor = dbDatabase.rawQuery(
				"select * from table_brand ORDER BY _id DESC LIMIT 5", null);
		while (cursor.moveToNext()) {
			BrandItem item = new BrandItem();
			item.id = cursor.getInt(cursor.getColumnIndex("id"));
			item.name = cursor.getString(cursor.getColumnIndex("name"));
			list.add(item);
		}
		cursor.close();
		dbDatabase.close();
		return list;
	}

	/**
	 * 清空品牌
	 */
	public void delAllBrand() {
		dbDatabase = dbHelper.getWritableDatabase();
		dbDatabase.beginTransaction();
		try {
			String sql = "delete from table_brand";
			dbDatabase.execSQL(sql);
			dbDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbDatabase.endTransaction();
		}
		dbDatabase.close();
	}

	/**
	 * 插入意向人群
	 */
	public void insertUser(TagUser item) {
		dbDatabase = dbHelper.getWritableDatabase();
		dbDatabase.beginTransaction();
		try {
			// Uniqueness is by nickName, stored in the name column, not by id: two users with the
			// same nickname replace each other.
			dbDatabase.execSQL("delete from table_people where name=?",
					new String[] { item.nickName });
			// The five values after the leading null follow table_people's column order: id, name,
			// avatar, then the verification type and text that getUser reads back.
			dbDatabase
					.execSQL(
							"INSERT INTO table_people VALUES(null,?, ?,?,?,?)",
							new Object[] { item.id, item.nickName, item.avatar,
									item.authIcon,
									item.authInfo });
			dbDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbDatabase.endTransaction();
		}
		dbDatabase.close();
	}

	/**
	 * 获取意向人群
	 */
	public List<TagUser> getUser() {
		dbDatabase = dbHelper.getWritableDatabase();
		List<TagUser> list = new ArrayList<TagUser>();
		Cursor cursor = dbDatabase.rawQuery(
				"select * from table_people ORDER BY _id DESC LIMIT 5", null);
		while (cursor.moveToNext()) {
			TagUser item = new TagUser();
			item.id = cursor.getInt(cursor.getColumnIndex("id"));
			item.nickName = cursor.getString(cursor.getColumnIndex("name"));
			item.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
			// authIcon comes back as an int from verification_type, authInfo as text from
			// verification_text.
			item.authIcon = cursor.getInt(cursor
					.getColumnIndex("verification_type"));
			item.authInfo = cursor.getString(cursor
					.getColumnIndex("verification_text"));
			list.add(item);
		}
		cursor.close();
		dbDatabase.close();
		return list;
	}

	/**
	 * 清空意向人群
	 */
	public void delAllUser() {
		dbDatabase = dbHelper.getWritableDatabase();
		dbDatabase.beginTransaction();
		try {
			String sql = "delete from table_people";
			dbDatabase.execSQL(sql);
			dbDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbDatabase.endTransaction();
		}
		dbDatabase.close();
	}
	
	/**
	 * 插入最近联系人
	 */
	public void insertContact(FollowingItem item) {
		dbDatabase = dbHelper.getWritableDatabase();
		dbDatabase.beginTransaction();
		try {
			// No prior delete here, so the same uid can be stored more than once unless the caller
			// checks queryContact first and uses updateContact for an existing contact.
			dbDatabase.execSQL("INSERT INTO recent_contact VALUES(null, ?, ?, ?, ?)",
							new Object[] {item.mNick, item.mIntroduce, item.mAvatar, item.mUid});
			dbDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbDatabase.endTransaction();
		}
		dbDatabase.close();
	}
	
	/**
	 * 获取所有联系人
	 */
	public List<FollowingItem> getContact() {
		dbDatabase = dbHelper.getWritableDatabase();
		List<FollowingItem> list = new ArrayList<FollowingItem>();
		// No LIMIT: every stored contact is returned, highest _id first.
		Cursor cursor = dbDatabase.rawQuery(
				"select * from recent_contact ORDER BY _id DESC", null);
		
		while (cursor.moveToNext()) {
			FollowingItem item = new FollowingItem();
			item.mNick = cursor.getString(cursor.getColumnIndex("name"));
			item.mIntroduce = cursor.getString(cursor.getColumnIndex("desc"));
			item.mAvatar = cursor.getString(cursor.getColumnIndex("avatar"));
			item.mUid = cursor.getString(cursor.getColumnIndex("uid"));
			// mPinyin is not stored in the table, so every loaded contact gets the fixed value
			// "*".
			item.mPinyin = "*";
			list.add(item);
		}
		cursor.close();
		dbDatabase.close();
		return list;
	}
	/**
	 * 判断联系人刚是否存在
	 */
	public boolean queryContact(String uid) {
		dbDatabase = dbHelper.getWritableDatabase();
		boolean flag = false;
		// The WHERE already filters by uid; the loop returns true on the first row whose uid also
		// passes TextUtils.equals, and an empty cursor falls through to false.
		Cursor cursor = dbDatabase.rawQuery("select uid from recent_contact where uid=?", new String[]{uid});
		
		while (cursor.moveToNext()) {
			String resultUid = cursor.getString(cursor.getColumnIndex("uid"));
			if (TextUtils.equals(resultUid, uid)) {
				flag = true;
				cursor.close();
				// Cursor and database are closed on this early return as well as on the
				// fall-through path below.
				closeDB();
				return flag;	
			}
		}
		cursor.close();
		closeDB();
		return flag;
	}
	/**
	 * 更新联系人信息
	 */
	public void updateContact(String uid, String nick, String avatar, String brief) {
		dbDatabase = dbHelper.getWritableDatabase();
		// Only existing contacts change; an unknown uid matches no row and nothing is inserted.
		Cursor cursor = dbDatabase.rawQuery("select uid from recent_contact where uid=?", new String[]{uid});
		
		while (cursor.moveToNext()) {
			String resultUid = cursor.getString(cursor.getColumnIndex("uid"));
			if (TextUtils.equals(resultUid, uid)) {
				ContentValues values = new ContentValues();
				values.put("name", nick);
				values.put("desc", brief);
				values.put("avatar", avatar);
				String[] args = {String.valueOf(uid)};
				// The update hits every row with this uid, so a uid stored twice gets the same
				// update run twice; the uid column itself is never changed.
				dbDatabase.update("recent_contact", values, "uid=?", args);
			}
		}
		cursor.close();
		closeDB();
	}

	/** 关闭数据库 */
	public void closeDB() {
		// Closes whatever connection the last call stored in dbDatabase; before any method has run
		// the field is still null.
		dbDatabase.close();
	}
}
