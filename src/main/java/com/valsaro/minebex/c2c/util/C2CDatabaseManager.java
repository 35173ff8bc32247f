/*
 * Creates the tag database helper for the given context; the database field is not opened or set
 * here.
 */
package com.valsaro.minebex.c2c.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class C2CDatabaseManager {

    public C2CTagDatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public C2CDatabaseManager(Context context) {
        dbHelper = new C2CTagDatabaseHelper(context);
    }
}
