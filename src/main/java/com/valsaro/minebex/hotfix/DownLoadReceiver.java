/*
 * Handles download-finished broadcasts. It ignores any broadcast whose id differs from the one
 * HotFixManager last enqueued. Otherwise it reads the download status and, on success, hands the
 * file to HotFixManager to decrypt and load.
 */
package com.valsaro.minebex.hotfix;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

/**
 * 补丁下载广播接收
 */
public class DownLoadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra gives 0, which equals downloadId before any download has
        // been enqueued.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        if (HotFixManager.downloadId == id) {
            // Any throwable from the status query or from applying the patch is printed and
            // swallowed, so the receiver returns normally.
            try {
                queryStatus(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void queryStatus(Context context) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();

        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            // Paused and pending fall through the cases below them, so each logs its own tag and
            // the later tags before the break at RUNNING; a failed download only logs.
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Log.v("down", "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    Log.v("down", "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    Log.v("down", "STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    Log.v("down", "");
                    applyPatch(context);
                    break;
                case DownloadManager.STATUS_FAILED:
                    Log.v("down", "STATUS_FAILED");

                    break;
            }
        }
    }

    private void applyPatch(Context context) {
        HotFixManager.applyDownloadedPatch(context);

    }


}
