/*
 * Keeps small histories in a local SQLite database: three lists of recently picked keywords,
 * brands and people, plus a list of recent contacts. Most methods open a writable connection
 * through the helper, do their work, and close that connection before returning. The three pick
 * lists share one pattern: saving deletes any row with the same name and inserts a new one inside
 * a transaction, loading returns the five newest rows by row id, and clearing empties the table.
 * Recent contacts are inserted without removing older rows and are loaded in full.
 */
package com.valsaro.minebex.c2c.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valsaro.minebex.c2c.bean.FollowingItem;
import com.valsaro.minebex.c2c.bean.TagItem;

import java.util.ArrayList;
import java.util.List;

public class TagDao {

    /**
     * Each method asks this helper for a writable connection, which creates or upgrades the schema
     * when needed.
     */
    private TagDatabaseHelper dbHelper;

    /**
     * Holds the connection opened by the most recent method call. closeDatabase closes this
     * connection, so it needs some other method to have run first, or the field is still null.
     */
    private SQLiteDatabase db;

    /**
     * Only builds the helper; the database file is opened when a method first asks for a
     * connection.
     */
    public TagDao(Context context) {
        dbHelper = new TagDatabaseHelper(context);
    }

    /**
     * 添加关键字
     */
    public void saveDes(TagItem.Tag2 des) {
        // Replaces any entry with the same name so the keyword moves to the newest position. For
        // example, saving "A", "B", then "A" leaves row _id 2 (B) and row _id 3 (A), and loadDes
        // returns A then B.
        db = dbHelper.getWritableDatabase();
        // The delete and the insert share one transaction. If either throws, the exception is only
        // printed and setTransactionSuccessful is skipped, so endTransaction rolls both back and a
        // failed save never just removes the old entry.
        db.beginTransaction();
        try {
            db.execSQL("delete from table_des where name=?", new String[]{ des.tagName });
            Object[] bindKeywords = new Object[]{ des.tagId, des.tagName };
            // Passing null for _id lets AUTOINCREMENT assign the next row id. The bound values
            // fill the id and name columns in table order.
            db.execSQL("INSERT INTO table_des VALUES(null,?, ?)", bindKeywords);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    public List<TagItem.Tag2> loadDes() {
        db = dbHelper.getWritableDatabase();
        List<TagItem.Tag2> list = new ArrayList<>();
        // Only the five highest _id rows come back, newest first, and older rows stay in the table
        // until clearDes. Columns are read by name, and "id" here is the stored tag id, not the
        // _id row key.
        Cursor cursor = db.rawQuery("select * from table_des ORDER BY _id DESC LIMIT 5", null);
        while (cursor.moveToNext()) {
            TagItem.Tag2 item = new TagItem.Tag2();
            item.tagId = cursor.getInt(cursor.getColumnIndex("id"));
            item.tagName = cursor.getString(cursor.getColumnIndex("name"));
            list.add(item);
        }

        cursor.close();
        db.close();
        return list;
    }

    public void clearDes() {
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Empties the table in one statement, using the same catch-and-roll-back transaction
            // pattern as the save methods.
            db.execSQL("delete from table_des");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * 添加品牌
     */
    public void saveBrand(TagItem.Brand brand) {
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Same replace-by-name pattern as saveDes, matched on brandName.
            db.execSQL("delete from table_brand where name=?", new String[]{ brand.brandName });

            Object[] bindKeywords = new Object[]{ brand.brandId, brand.brandName };
            db.execSQL("INSERT INTO table_brand VALUES(null,?, ?)", bindKeywords);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    public List<TagItem.Brand> loadBrands() {
        db = dbHelper.getWritableDatabase();
        List<TagItem.Brand> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from table_brand ORDER BY _id DESC LIMIT 5", null);
        while (cursor.moveToNext()) {
            TagItem.Brand item = new TagItem.Brand();
            item.brandId = cursor.getInt(cursor.getColumnIndex("id"));
            item.brandName = cursor.getString(cursor.getColumnIndex("name"));
            list.add(item);
        }
        cursor.close();
        db.close();
        return list;
    }

    public void clearBrands() {
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from table_brand");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * 添加人物
     */
    public void savePeople(TagItem.UserSummary people) {
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Duplicates are matched on nick, not uid, so two people with the same nick replace
            // each other.
            db.execSQL("delete from table_people where name=?", new String[]{ people.nick });
            // Bind order must match the table_people columns: uid goes to id and nick to name,
            // followed by avatar, verification_type and verification_text.
            Object[] bindKeywords = new Object[]{ people.uid, people.nick, people.avatar, people.verificationType, people.verificationText };
            db.execSQL("INSERT INTO table_people VALUES(null,?, ?,?,?,?)", bindKeywords);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    public List<TagItem.UserSummary> loadPeople() {
        db = dbHelper.getWritableDatabase();
        List<TagItem.UserSummary> list = new ArrayList<>();
        // Same five-newest query as loadDes. The id and verification_type columns are read back as
        // ints.
        Cursor cursor = db.rawQuery("select * from table_people ORDER BY _id DESC LIMIT 5", null);
        while (cursor.moveToNext()) {
            TagItem.UserSummary item = new TagItem.UserSummary();
            item.uid = cursor.getInt(cursor.getColumnIndex("id"));
            item.nick = cursor.getString(cursor.getColumnIndex("name"));
            item.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            item.verificationType = cursor.getInt(cursor.getColumnIndex("verification_type"));
            item.verificationText = cursor.getString(cursor.getColumnIndex("verification_text"));
            list.add(item);
        }
        cursor.close();
        db.close();
        return list;
    }

    public void clearPeople() {
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from table_people");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    public void saveRecentContact(FollowingItem im) {
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // No delete runs first, so saving the same contact twice stores two rows;
            // hasRecentContact lets a caller check beforehand. The bind order matches the
            // recent_contact columns name, desc, avatar and uid.
            Object[] bindInfos = new Object[]{ im.mNick, im.mIntroduce, im.mAvatar, im.mUid };
            db.execSQL("INSERT INTO recent_contact VALUES(null, ?, ?, ?, ?)", bindInfos);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    public List<FollowingItem> loadRecentContacts() {
        db = dbHelper.getWritableDatabase();
        List<FollowingItem> list = new ArrayList<>();
        // Returns every stored contact, newest first, with no limit.
        Cursor cursor = db.rawQuery("select * from recent_contact ORDER BY _id DESC", null);

        while (cursor.moveToNext()) {
            FollowingItem info = new FollowingItem();
            info.mNick = cursor.getString(cursor.getColumnIndex("name"));
            info.mIntroduce = cursor.getString(cursor.getColumnIndex("desc"));
            info.mAvatar = cursor.getString(cursor.getColumnIndex("avatar"));
            info.mUid = cursor.getString(cursor.getColumnIndex("uid"));
            // Every loaded contact gets "*" as its pinyin value, whatever its nick.
            info.mPinyin = "*";
            list.add(info);
        }

        cursor.close();
        db.close();
        return list;
    }

    public boolean hasRecentContact(String uid) {
        db = dbHelper.getWritableDatabase();
        // The query already filters on uid. The loop then compares again with TextUtils.equals,
        // and the first match returns true.
        Cursor cursor = db.rawQuery("select uid from recent_contact where uid=?", new String[]{ uid });
        while (cursor.moveToNext()) {
            if (TextUtils.equals(cursor.getString(cursor.getColumnIndex("uid")), uid)) {
                cursor.close();
                return true;
            }
        }

        cursor.close();
        // Closes through the shared field, which here still holds the connection opened at the
        // start of this method.
        closeDatabase();
        return false;
    }

    public void closeDatabase() {
        db.close();
    }
}
