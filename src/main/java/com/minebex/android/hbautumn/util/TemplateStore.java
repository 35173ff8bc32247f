/*
 * Persists templates in one SQLite table keyed by name. put inserts or replaces a row, get reads
 * one row's content, names lists every name and clearAll empties the table. SQLiteOpenHelper opens
 * the database and creates the table on the first read or write.
 */
package com.minebex.android.hbautumn.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistent template storage: one row per template name holding the template object as JSON
 * text.
 */
public final class TemplateStore extends SQLiteOpenHelper {

    private static final String TABLE = "templates";

    private TemplateStore(Context context) {
        super(context, "hbautumn_templates.db", null, 1);
    }

    public static TemplateStore create(Context context) {
        // The helper keeps the application context, so it holds no reference to the caller's
        // activity.
        return new TemplateStore(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so each name has at most one row, and content must not be null.
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, content TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void put(String name, String content) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("content", content);
        // CONFLICT_REPLACE makes saving an existing name overwrite its content instead of failing
        // on the primary key.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored JSON text, or null when no template has that name.
     */
    public String get(String name) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"content"}, "name = ?", new String[]{name}, null, null, null);
        try {
            // Because name is unique, the first row is the only one that can match.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed in finally, so it is released even when reading throws.
            cursor.close();
        }
    }

    public List<String> names() {
        List<String> names = new ArrayList<>();
        // Rows come back sorted by name in SQLite's text ordering.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name"}, null, null, null, null, "name");
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    public void clearAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
