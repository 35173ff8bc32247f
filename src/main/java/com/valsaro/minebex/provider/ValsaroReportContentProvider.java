/*
 * Accepts crash reports through a content provider and writes them to a crash log. onCreate
 * registers one path, "event", under the authority made of the package name plus
 * ".report.provider", with match code 1. insert acts only on that code: it reads the "crashInfo"
 * string, logs it, and returns the URI with id 0 appended. query, getType, delete and update do
 * nothing and return null or 0.
 */
package com.valsaro.minebex.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.Logger;

public class ValsaroReportContentProvider extends ContentProvider {

    private static final String logTag = ValsaroReportContentProvider.class.getSimpleName();
    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {

        uriMatcher.addURI(getContext().getPackageName() + ".report.provider", "event", 1);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[]
            selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {

        int match = uriMatcher.match(uri);

        if (match != 1) {
            return null;
        } else {
            Logger.debug(logTag, "receiver insert Provider");

            try {
                // If values is null, the resulting exception is caught and printed, and the caller
                // still gets the id-0 URI back.
                String crashInfo = values.getAsString("crashInfo");
                com.minebex.log.Logger.getLogger("CrashInfo").e(crashInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ContentUris.withAppendedId(uri, 0);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
