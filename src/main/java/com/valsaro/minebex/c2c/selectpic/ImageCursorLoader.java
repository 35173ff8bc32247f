/*
 * Builds a content query loader whose stop hook is a no-op, so stopping the host does not cancel a
 * load the way CursorLoader's own onStopLoading would.
 */
package com.valsaro.minebex.c2c.selectpic;

import android.content.Context;
import android.net.Uri;
import androidx.loader.content.CursorLoader;

/**
 * Passes every argument straight to CursorLoader; only onStopLoading() differs.
 */
public class ImageCursorLoader extends CursorLoader {

    public ImageCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    // 空实现，不执行父类的处理
    @Override
    protected void onStopLoading() {
    }
}
