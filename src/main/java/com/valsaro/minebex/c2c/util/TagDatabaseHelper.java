/*
 * Defines the SQLite schema for the database named "tag" at version 2. On a fresh install onCreate
 * builds five tables; on a version 1 database onUpgrade adds only table_des, table_brand and
 * table_people and leaves the other tables as they are. Every _id column is AUTOINCREMENT, so row
 * ids only grow, and ordering by _id DESC gives the newest inserts first.
 */
package com.valsaro.minebex.c2c.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TagDatabaseHelper extends SQLiteOpenHelper {

    public TagDatabaseHelper(Context context) {
        // The null factory selects the default cursor. The version 2 is compared with the stored
        // version to choose between onCreate and onUpgrade.
        super(context, "tag", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String tag_history = "CREATE TABLE IF NOT EXISTS tag_history(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name VARCHAR)";
        db.execSQL(tag_history);

        // The column order name, desc, avatar, uid after _id is what the positional insert in
        // saveRecentContact relies on.
        String YpTableRecentContacts = "CREATE TABLE IF NOT EXISTS recent_contact(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name VARCHAR, " +
                "desc VARCHAR, " +
                "avatar VARCHAR, " +
                "uid VARCHAR)";
        db.execSQL(YpTableRecentContacts);

        // The column order _id, id, name is what TagDao's positional INSERT with a leading null
        // relies on.
        String table_des = "CREATE TABLE IF NOT EXISTS table_des(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER, name VARCHAR)";
        db.execSQL(table_des);

        String table_brand = "CREATE TABLE IF NOT EXISTS table_brand(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER, name VARCHAR)";
        db.execSQL(table_brand);

        // The five columns after _id must stay in this order to match the five values savePeople
        // binds.
        String table_people = "CREATE TABLE IF NOT EXISTS table_people(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "id INTEGER, name VARCHAR , avatar VARCHAR, verification_type INTEGER,verification_text VARCHAR)";
        db.execSQL(table_people);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an old version of 1 is handled; any other old version gets no schema change. These
        // statements must stay identical to the ones in onCreate, or upgraded and fresh databases
        // would differ. IF NOT EXISTS makes them harmless when a table already exists.
        if (oldVersion == 1) {
            String table_des = "CREATE TABLE IF NOT EXISTS table_des(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "id INTEGER, name VARCHAR)";
            db.execSQL(table_des);

            String table_brand = "CREATE TABLE IF NOT EXISTS table_brand(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "id INTEGER, name VARCHAR)";
            db.execSQL(table_brand);

            String table_people = "CREATE TABLE IF NOT EXISTS table_people(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "id INTEGER, name VARCHAR , avatar VARCHAR, verification_type INTEGER,verification_text VARCHAR)";
            db.execSQL(table_people);
        }
    }

}
