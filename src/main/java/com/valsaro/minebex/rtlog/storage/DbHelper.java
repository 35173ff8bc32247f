/*
 * Keeps one process-wide SQLiteOpenHelper for the local report database, built lazily and shared
 * by all callers. Creation and upgrades both make sure the event and history tables exist.
 * Upgrades then apply version-gated migration statements inside one transaction.
 */
package com.valsaro.minebex.rtlog.storage;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储单例模式
 *
 */
final class DbHelper extends SQLiteOpenHelper {
    private DbHelper(Context context) {
        super(context, "valsaroRtlog.db",
                null, 2);
    }

    private static SQLiteOpenHelper instance;

    /**
     * Synchronized so two threads cannot each build a helper; only the first call's Context is
     * kept.
     */
    static synchronized SQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        createTables(db);
        List<DbSchema.Migration> migrations = new ArrayList<>();
        db.beginTransaction();
        try {
            for (DbSchema.Migration migration : migrations) {
                // A migration runs when oldVersion < version <= newVersion, so upgrading from 1 to
                // 2 applies one tagged 2 but not one tagged 1.
                if (migration.version > oldVersion && migration.version <= newVersion) {
                    for (String statement : migration.statements) {
                        // This per-statement catch logs the error and moves on, so one bad
                        // statement does not stop the rest.
                        try {
                            db.execSQL(statement);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS 'event' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'event_Type' TEXT,'ad_track' TEXT,'ts' TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS 'history' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ,'content' TEXT);");
    }

}
