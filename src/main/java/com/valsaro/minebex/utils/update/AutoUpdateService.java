/*
 * Runs the update flow as a started service: each start either downloads a given UpdateInfo right
 * away or checks the server on a single-thread executor. A check whose remote code beats the
 * installed one is posted as a sticky EventBus event, then either opens UpdateDialogActivity
 * (manual check) or starts an automatic download on Wi-Fi. The static instance, set in onCreate
 * and cleared in onDestroy, is how the dialog handlers and the downloader reach the live service,
 * and the downloading flag keeps a start from launching another download while it is set.
 */
package com.valsaro.minebex.utils.update;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.valsaro.minebex.R;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

public class AutoUpdateService extends Service {

    private static AutoUpdateService instance;
    /**
     * One core and one maximum thread with an unbounded queue, so check tasks run one at a time in
     * submit order and never in parallel.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * Reset on every start, then copied into the dialog intent so the dialog knows it was opened
     * from the update notification.
     */
    private boolean showNotification;

    public static AutoUpdateService getInstance() {
        return instance;
    }

    /**
     * Package-private so the dialog's cancel handler can reset it.
     */
    boolean downloading;

    private boolean enabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent, as on a sticky restart, these defaults mean a silent server check.
        showNotification = false;
        UpdateInfo info = null;
        boolean showToast = false;
        boolean needAutoInstall = true;
        if (intent != null) {
            showToast = intent.getBooleanExtra("showtoast", false);
            showNotification = intent.getBooleanExtra("notification", false);

            if (intent.getParcelableExtra("info") != null) {
                info = intent.getParcelableExtra("info");
            }
        }
        // A given UpdateInfo skips the server check and downloads with the caller's
        // needAutoInstall, which defaults to true.
        if (!downloading) {// 避免重复下载
            if (info != null && intent != null) {
                needAutoInstall = intent.getBooleanExtra("needAutoInstall", true);
                startUpdate(info, needAutoInstall);
            } else {
                // showToast becomes params[0] of the task and ends up in UpdateInfo.showToast,
                // which later picks dialog versus silent download.
                new CheckUpdateTask().executeOnExecutor(executor, showToast);
            }
        } else {
            if (showToast)
                ToastUtils.showShortToast(getString(R.string.downloading));
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent that lands in the check branch above.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Reads the static instance, so it must run while the service is alive; each call starts a new
     * thread.
     */
    private static void startUpdate(UpdateInfo info, boolean needAutoInstall) {
        UpdateDownloader updateDownloader = new UpdateDownloader(info, instance, needAutoInstall);
        new Thread(updateDownloader).start();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final class CheckUpdateTask extends AsyncTask<Boolean, Integer, UpdateInfo> {
        /**
         * Kept so onPostExecute can read showNotification on the main thread after the background
         * fetch.
         */
        private AutoUpdateService service = AutoUpdateService.this;

        @Override
        protected final UpdateInfo doInBackground(Boolean... params) {
            return fetchUpdateInfo(params);
        }

        @Override
        protected final void onPostExecute(UpdateInfo updateInfo) {
            super.onPostExecute(updateInfo);

            if (updateInfo != null) {
                // E.g., remote 42 against installed 41 proceeds; 41 or below leads only to the "no
                // new version" toast, and only for a manual check.
                if (updateInfo.code > DeviceInfo2.getVersionCode(instance)) {// 远端版本号大于本地版本号时才喊更新
                    EventBus.getDefault().postSticky(updateInfo);
                    if (updateInfo.showToast) {// 手动更新，弹出dialog提示
                        Intent dialogIntent = new Intent(instance, UpdateDialogActivity.class);
                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        dialogIntent.putExtra("update_info", updateInfo);
                        dialogIntent.putExtra("notification", service.showNotification);
                        instance.startActivity(dialogIntent);
                    } else {// 非手动更新，wifi在线时下载之
                        if (NetworkTypeUtil.isWifiConnected(instance)) {
                            startUpdate(updateInfo, true);
                        }
                    }
                } else {
                    if (updateInfo.showToast) {
                        ToastUtils.showShortToast(service.getString(R.string.no_new_version));
                    }
                }
            }
        }

        private static UpdateInfo fetchUpdateInfo(Boolean... params) {
            try {

                // Any exception from the request, parsing or the field access returns null, so
                // onPostExecute then does nothing.
                UpdateInfo info = GsonUtils.fromJsonSafely((String) new StringRequest("http://sapi.example/resource/check_update-android.html").execute(), UpdateResponse2.class).updateInfo;
                info.showToast = params[0];
                return info;

            } catch (Exception e) {
                // 请求或解析失败时不提示更新
                return null;
            }
        }
    }
}
