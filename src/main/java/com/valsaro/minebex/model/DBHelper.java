/*
 * Creates and upgrades a local SQLite database named "tag" through SQLiteOpenHelper. A new
 * database gets tag_history and recent_contact from inline SQL, plus three tables from the
 * constants at the bottom. An upgrade from version 1 runs only those three constants, so both
 * paths share them and must stay in step.
 */
package com.valsaro.minebex.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and onUpgrade acts
     * only when the old version is 1; IF NOT EXISTS keeps repeated statements from failing.
     */
    private static final int DB_VERSION = 2;

    private static final String DB_NAME = "tag";

    private static final String FTABLE_NAME = "tag_history";
    private final static String CONTACT_NAME = "recent_contact";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tag_history" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS recent_contact" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name VARCHAR, desc VARCHAR, avatar VARCHAR, uid VARCHAR)");
        db.execSQL(table_tag);
        db.execSQL(table_brand);
        db.execSQL(table_people);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion == 1){
            db.execSQL(table_tag);
            db.execSQL(table_brand);
            db.execSQL(table_people);
        }

    }

    private static final String TABLE_TAG = "table_des";
    private final static String TABLE_BRAND = "table_brand";
    private final static String TABLE_PEOPLE = "table_people";


    /**
     * Static constants are set when the class loads, before any helper exists, so onCreate and
     * onUpgrade can use them even though they are declared below.
     */
    private static final String table_tag = "CREATE TABLE IF NOT EXISTS " +TABLE_TAG +"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id INTEGER, name VARCHAR)";

    private static final String table_brand = "CREATE TABLE IF NOT EXISTS " +TABLE_BRAND +"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id INTEGER, name VARCHAR)";

    private static final String table_people = "CREATE TABLE IF NOT EXISTS " +TABLE_PEOPLE +"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id INTEGER, name VARCHAR , avatar VARCHAR, verification_type INTEGER,verification_text VARCHAR)";

}
