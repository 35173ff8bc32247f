/*
 * Keeps small local histories in SQLite through C2CLocalDbHelper: recently used tags, brands and
 * people, plus a list of recent contacts. Each public method opens the writable database itself,
 * stores it in the shared database field, runs its statements and closes it again, so no call
 * order is needed beyond the constructor. The three history save methods delete any row with the
 * same name and then insert, inside one transaction, so a re-saved entry gets the newest _id. The
 * load methods read rows newest-first by _id and copy the columns back onto the bean fields.
 */
package com.valsaro.minebex.c2c.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.c2c.bean.FollowingItem;
import com.valsaro.minebex.c2c.bean.TagItem;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class C2CLocalDao {

    /**
     * Created once per DAO and reused by every method; each call gets its connection from it.
     */
    private C2CLocalDbHelper dbHelper;
    /**
     * Overwritten by every method with the connection it opens; closeDatabase closes whatever was
     * stored here last, so calling it before any other method would dereference null.
     */
    private SQLiteDatabase database;

    public C2CLocalDao(Context context) {
        dbHelper = new C2CLocalDbHelper(context);
        Class<Hack> hackClass = Hack.class;
    }

    public void saveTag(TagItem.Tag2 tagItem) {
        // Delete and insert share one transaction: if either throws, the catch prints the error,
        // setTransactionSuccessful is skipped and endTransaction rolls both back, so the caller
        // gets no exception and no change.
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {

            String sql1 = "delete from table_des where name=?";
            // Removing any earlier row with this name keeps names unique and moves a repeated name
            // to the top. Example: saving A, B, A leaves B at _id 2 and A at _id 3, so loadTags
            // returns A then B.
            database.execSQL(sql1, new String[]{tagItem.tagName});

            // The null lets SQLite assign _id; the two values fill id and name in the column order
            // that C2CLocalDbHelper creates table_des with.
            String sql = "INSERT INTO table_des VALUES(null,?, ?)";

            database.execSQL(sql, new Object[]{tagItem.tagId, tagItem.tagName});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        // Because the connection is closed here, the next method reopens it through the helper.
        database.close();
    }

    public List<TagItem.Tag2> loadTags() {
        database = dbHelper.getWritableDatabase();
        List<TagItem.Tag2> items = new ArrayList<>();
        // Only the five newest entries come back, since a higher _id means saved later; older rows
        // stay stored.
        String sql = "select * from table_des ORDER BY _id DESC LIMIT 5";
        // database is declared as SQLiteDatabase, so for any non-null value the instrumented
        // rawQuery branch is the one that runs.
        Cursor cursor = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, null) : database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            TagItem.Tag2 tagItem = new TagItem.Tag2();
            // The id column holds tagId; the autoincrement _id is used only for ordering.
            tagItem.tagId = cursor.getInt(cursor.getColumnIndex("id"));
            tagItem.tagName = cursor.getString(cursor.getColumnIndex("name"));
            items.add(tagItem);
        }
        cursor.close();
        database.close();
        // Returns an empty list when the table has no rows.
        return items;
    }

    public void clearTags() {
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            // With no WHERE clause every row is removed; AUTOINCREMENT does not reuse old values,
            // so later rows still get _id values above the old maximum.
            String sql = "delete from table_des";
            if (database instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
            else
                database.execSQL(sql);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        database.close();
    }

    public void saveBrand(TagItem.Brand brandItem) {
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            String sql1 = "delete from table_brand where name=?";
            // Same replace-by-name step as saveTag, keyed on brandName.
            database.execSQL(sql1, new String[]{brandItem.brandName});
            String sql = "INSERT INTO table_brand VALUES(null,?, ?)";
            database.execSQL(sql, new Object[]{brandItem.brandId, brandItem.brandName});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        database.close();
    }

    public List<TagItem.Brand> loadBrands() {
        database = dbHelper.getWritableDatabase();
        List<TagItem.Brand> items = new ArrayList<>();
        // Same five-newest rule as loadTags, applied to brands.
        String sql = "select * from table_brand ORDER BY _id DESC LIMIT 5";
        Cursor cursor = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, null) : database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            TagItem.Brand brandItem = new TagItem.Brand();
            brandItem.brandId = cursor.getInt(cursor.getColumnIndex("id"));
            brandItem.brandName = cursor.getString(cursor.getColumnIndex("name"));
            items.add(brandItem);
        }
        cursor.close();
        database.close();
        return items;
    }

    public void clearBrands() {
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            String sql = "delete from table_brand";
            if (database instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
            else
                database.execSQL(sql);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        database.close();
    }

    public void savePeople(TagItem.UserSummary userSummary) {
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            String sql1 = "delete from table_people where name=?";
            // Rows are matched by nick, not uid, so two users with the same nick replace each
            // other, while one user saved under a new nick gets a second row.
            database.execSQL(sql1, new String[]{userSummary.nick});
            String sql = "INSERT INTO table_people VALUES(null,?, ?,?,?,?)";
            // The five values follow the null _id in table_people column order: id, name, avatar,
            // verification_type, verification_text.
            database.execSQL(sql, new Object[]{userSummary.uid, userSummary.nick, userSummary.avatar, userSummary.verificationType, userSummary.verificationText});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        database.close();
    }

    public List<TagItem.UserSummary> loadPeople() {
        database = dbHelper.getWritableDatabase();
        List<TagItem.UserSummary> items = new ArrayList<>();
        // Same five-newest rule as loadTags.
        String sql = "select * from table_people ORDER BY _id DESC LIMIT 5";
        Cursor cursor = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, null) : database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            TagItem.UserSummary userSummary = new TagItem.UserSummary();
            // uid is read back with getInt from the integer id column it was stored in.
            userSummary.uid = cursor.getInt(cursor.getColumnIndex("id"));
            userSummary.nick = cursor.getString(cursor.getColumnIndex("name"));
            userSummary.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            userSummary.verificationType = cursor.getInt(cursor.getColumnIndex("verification_type"));
            userSummary.verificationText = cursor.getString(cursor.getColumnIndex("verification_text"));
            items.add(userSummary);
        }
        cursor.close();
        database.close();
        return items;
    }

    public void clearPeople() {
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            String sql = "delete from table_people";
            if (database instanceof SQLiteDatabase)
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) database, sql);
            else
                database.execSQL(sql);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        database.close();
    }

    public void saveRecentContact(FollowingItem item) {
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            // Unlike the history tables, nothing is deleted first, so saving one uid twice adds
            // two rows; containsRecentContact lets a caller test for the uid beforehand.
            String sql = "INSERT INTO recent_contact VALUES(null, ?, ?, ?, ?)";
            // The order nick, introduce, avatar, uid matches the name, desc, avatar, uid columns.
            database.execSQL(sql, new Object[]{item.mNick, item.mIntroduce, item.mAvatar, item.mUid});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        database.close();
    }

    public List<FollowingItem> loadRecentContacts() {
        database = dbHelper.getWritableDatabase();
        List<FollowingItem> items = new ArrayList<FollowingItem>();
        // There is no LIMIT here, so every stored contact is returned, newest first.
        String sql = "select * from recent_contact ORDER BY _id DESC";
        Cursor cursor = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, sql, null) : database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            FollowingItem item = new FollowingItem();
            item.mNick = cursor.getString(cursor.getColumnIndex("name"));
            item.mIntroduce = cursor.getString(cursor.getColumnIndex("desc"));
            item.mAvatar = cursor.getString(cursor.getColumnIndex("avatar"));
            item.mUid = cursor.getString(cursor.getColumnIndex("uid"));
            item.mPinyin = "*"; //设置成 * 的目的是让它排在列表的上面
            items.add(item);
        }
        cursor.close();
        database.close();
        return items;
    }

    public boolean containsRecentContact(String uid) {
        database = dbHelper.getWritableDatabase();
        String whereSql = "select uid from recent_contact where uid=?";
        // The WHERE clause already filters by uid, so the TextUtils.equals check below only
        // confirms the first returned row and returns true on it.
        Cursor cursor = database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) database, whereSql, new String[]{uid}) : database.rawQuery(whereSql, new String[]{uid});
        while (cursor.moveToNext()) {
            if (TextUtils.equals(cursor.getString(cursor.getColumnIndex("uid")), uid)) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        // Reached only when no row matched; it closes the connection through the shared field set
        // above.
        closeDatabase();
        return false;
    }

    /**
     * Closes the connection stored by whichever method ran most recently.
     */
    public void closeDatabase() {
        database.close();
    }
}
