/*
 * Defines the SQLite file named tag that C2CLocalDao reads and writes. It creates all five tables
 * on first open and adds the three history tables when an existing version 1 file is upgraded.
 */
package com.valsaro.minebex.c2c.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.jiajixin.nuwa.Hack;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 将数据本地化，所需的数据库操作工具类
 */
public class C2CLocalDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade for files stored at a lower version, so
     * each new version needs its own case in the switch below.
     */
    private static final int DATABASE_VERSION = 2;

    public C2CLocalDbHelper(Context context) {
        super(context, "tag", null, DATABASE_VERSION);
        Class<Hack> hackClass = Hack.class;
    }

    /**
     * Runs only when the file does not exist yet; the DAO's positional INSERT statements depend on
     * the column order defined here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS tag_history(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR)");
        //最近联系人
        NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS recent_contact(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, desc VARCHAR, avatar VARCHAR, uid VARCHAR)");
        //描述历史
        NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_des(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR)");
        //品牌历史
        NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_brand(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR)");
        //人 历史
        NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_people(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR , avatar VARCHAR, verification_type INTEGER,verification_text VARCHAR)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With the version at 2, onUpgrade is only called with oldVersion 1; any other value falls
        // through the switch and changes nothing.
        switch (oldVersion) {
            case 1:
                //描述历史
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_des(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR)");
                //品牌历史
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_brand(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR)");
                //人 历史
                NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS table_people(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER, name VARCHAR , avatar VARCHAR, verification_type INTEGER,verification_text VARCHAR)");
                break;
        }
    }
}
