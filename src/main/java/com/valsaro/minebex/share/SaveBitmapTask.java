/*
 * An AsyncTask that writes one bitmap through ImageShareUtils.saveBitmapToDirectory on a
 * background thread, then reports the boolean result to ShareCallback on the main thread. It holds
 * a strong reference to the context for the whole run.
 */
package com.valsaro.minebex.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

final class SaveBitmapTask extends AsyncTask<Bitmap, Void, Boolean> {
    private Context context;
    private Bitmap bitmap;
    private String dirPath;
    private String fileName;
    private ImageShareUtils.ShareCallback callback;

    SaveBitmapTask(Context context, Bitmap bitmap, String dirPath, String fileName, final ImageShareUtils.ShareCallback callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Bitmap... bitmaps) {
        // The bitmaps varargs passed to executeOnExecutor are not read; the bitmap saved is the
        // one stored by the constructor.
        return ImageShareUtils.saveBitmapToDirectory(context, bitmap, dirPath, fileName);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result != null && result) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }
}
