/*
 * Owns the SQLite file that AnalyseDao reads and writes, gives out one shared helper per process,
 * and defines the event and history tables. The framework calls onCreate when the database is
 * first created, and it creates both tables. When DATABASE_VERSION rises, onUpgrade drops both
 * tables and recreates them, so stored events and history are lost on an upgrade.
 */
package com.minebex.common.analyse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

class AnalyseDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "analyse_example.db";
    /**
     * Raising this number makes the next open run onUpgrade, which empties both tables.
     */
    private static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper instance;

    private AnalyseDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper; the Context from the
     * first call is the one kept.
     */
    public static synchronized SQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyseDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No IF NOT EXISTS is needed: onCreate runs on a new database, or from onUpgrade just
        // after both tables are dropped, so the tables never exist yet.
        createTables(db, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the drop succeed even when a table is missing.
        dropTables(db, true);
        onCreate(db);
    }

    private void createTables(SQLiteDatabase db, boolean ifNotExist) {

        String constraint = ifNotExist ? "IF NOT EXISTS " : "";

        // AUTOINCREMENT keeps _id values rising and never reuses the ids of deleted rows, and _id
        // is the key AnalyseDao deletes by.
        String sql1 = "CREATE TABLE " + constraint + "'event' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'EVENTTYPE' TEXT," + // 1: eventType
                "'KV' TEXT," + // 2: kv
                "'TM' INTEGER," + // 3: tm
                "'SEQ' INTEGER);";

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql1);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql1);
        }

        String sql2 = "CREATE TABLE " + constraint + "'history' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "'item' TEXT);";

        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql2);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql2);
        }
    }

    private void dropTables(SQLiteDatabase db, boolean ifExist) {

        String sql1 = "DROP TABLE " + (ifExist ? "IF EXISTS " : "") + "'" + "event" + "'";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql1);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql1);
        }

        String sql2 = "DROP TABLE " + (ifExist ? "IF EXISTS " : "") + "'" + "history" + "'";
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql2);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql2);
        }
    }

}
