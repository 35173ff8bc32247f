/*
 * Runs one update download through DownloadManager and responds to its listener. onStart shows an
 * ongoing notification, onSuccess checks the MD5 and renames the file, and onFailure reports the
 * error. mDownloading is volatile so that isDownloading, read on another thread, sees the
 * listener's update. Silent mode, read once per start, turns off the notification, the failure
 * toast and the install.
 */
package com.valsaro.android.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.android.update.util.UpdateUtils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.netlibrary.download.DownloadManager;

import java.io.File;

/**
 * Downloads the full package of an update to "<md5>.apk" in the update download dir, the name
 * HBUpdateAgent looks for. The file is written under a temporary name and kept only if its MD5
 * matches; then, unless the download was silent, installation starts.
 */
public class HBDownloadAgent {
    private static final String TAG = "HBDownloadAgent";
    private static final String CHANNEL_ID = "update";
    private static final int NOTIFICATION_ID = 0x5550;

    private final Context mContext;
    private final String mTitle;
    private final UpdateResponse mUpdateInfo;
    private volatile boolean mDownloading;

    public HBDownloadAgent(Context context, String title, UpdateResponse updateInfo) {
        // Keeps the application context when there is one, so the running download holds no
        // reference to an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mTitle = title;
        mUpdateInfo = updateInfo;
    }

    public boolean isDownloading() {
        return mDownloading;
    }

    public void start() {
        // The one-element boolean array passed here is never read afterwards.
        File downloadDir = UpdateUtils.getDownloadDir(mContext, new boolean[1]);
        // The file names depend only on the expected MD5, so downloading the same update again
        // reuses the same two paths.
        final File target = new File(downloadDir, mUpdateInfo.md5 + ".apk");
        final File temp = new File(downloadDir, mUpdateInfo.md5 + ".apk.tmp");
        // Read once, so changing silent mode mid-download does not affect this run's notification,
        // toast or install.
        final boolean silent = HBUpdateConfig.isUpdateSilent();
        // Set before the download is requested and cleared only in onSuccess or onFailure; start
        // itself does not refuse a second call.
        mDownloading = true;
        new DownloadManager().download(mUpdateInfo.path, temp.getAbsolutePath(), new DownloadManager.DownloadListener() {
            @Override
            public void onStart() {
                // A silent run shows no notification, though cancelNotification is still called
                // when it ends.
                if (!silent) {
                    showNotification();
                }
            }

            @Override
            public void onSuccess() {
                mDownloading = false;
                cancelNotification();
                // All three steps must succeed in order: a case-insensitive MD5 match (so "AB12"
                // equals "ab12"), removal of any older target, then the rename.
                if (mUpdateInfo.md5.equalsIgnoreCase(UpdateUtils.getFileMD5(temp))
                    && (!target.exists() || target.delete()) && temp.renameTo(target)) {
                    if (!silent) {
                        // Install starts only for a non-silent run, and it is given the
                        // UpdateResponse, not the file path.
                        HBUpdateAgent.getInstance().startInstall(mUpdateInfo);
                    }
                } else {
                    Log.w(TAG, "Downloaded package does not match md5 " + mUpdateInfo.md5);
                    temp.delete();
                    // A mismatch or failed rename is reported the same way as a download failure.
                    onFailed(silent);
                }
            }

            @Override
            public void onFailure() {
                mDownloading = false;
                cancelNotification();
                onFailed(silent);
            }
        });
    }

    private void onFailed(boolean silent) {
        if (!silent) {
            // The toast uses the stored application context.
            Toast.makeText(mContext, R.string.update_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel; the title also serves as the
            // channel's name, and creating it again with the same id is allowed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mTitle,
                NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // The bar is indeterminate, with max and progress at 0, and nothing here updates it;
        // setOngoing keeps the user from swiping it away.
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(mTitle)
            .setContentText(mContext.getString(R.string.update_is_downloading))
            .setOngoing(true)
            .setProgress(0, 0, true);
        // A fixed id, so a repeated start replaces the notification and cancelNotification removes
        // it.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
