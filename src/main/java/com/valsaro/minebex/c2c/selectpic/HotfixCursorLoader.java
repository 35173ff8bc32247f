/*
 * A CursorLoader whose onStopLoading does nothing. When its host stops, the cancelLoad call that
 * CursorLoader would make there is skipped, and a running query is left to finish.
 */
package com.valsaro.minebex.c2c.selectpic;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

/**
 * 重写的CursorLoader
 */

public class HotfixCursorLoader extends CursorLoader {
    public HotfixCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    // 不停止加载
    @Override
    public void onStopLoading() {

    }
}
