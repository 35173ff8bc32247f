/*
 * SQLite helper for the local database named "tag", at version 2. A new install creates all five
 * tables: tag history, recent contacts and three id/name lookup tables. Opening an older version-1
 * file adds the three tables that version lacked.
 */
package com.valsaro.minebex.c2c.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class C2CTagDatabaseHelper extends SQLiteOpenHelper {

    public C2CTagDatabaseHelper(Context context) {
        // Raising this version number makes existing installs run onUpgrade; the null factory
        // selects the default cursor.
        super(context, "tag", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // IF NOT EXISTS leaves each statement harmless when the table is already there.
        database.execSQL("CREATE TABLE IF NOT EXISTS tag_history(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS recent_contact(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, desc VARCHAR, avatar VARCHAR, uid VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS table_des(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS table_brand(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR)");
        database.execSQL("CREATE TABLE IF NOT EXISTS table_people(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR , avatar VARCHAR, verification_type INTEGER,verification_text VARCHAR)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 does any work, and tag_history and recent_contact are
        // expected to exist already. Any other old version passes through unchanged. The
        // statements match the last three in onCreate.
        if (oldVersion == 1) {
            database.execSQL("CREATE TABLE IF NOT EXISTS table_des(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS table_brand(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS table_people(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR , avatar VARCHAR, verification_type INTEGER,verification_text VARCHAR)");
        }
    }
}
