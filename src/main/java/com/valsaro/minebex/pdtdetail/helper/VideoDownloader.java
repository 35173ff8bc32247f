/*
 * Saves videos from URLs into the pictures directory, one download at a time across all instances.
 * download checks the storage permission and either queues the URL or asks for the permission with
 * request code 531, keeping the URL in pendingUrl for onChanged. enqueue builds a RequestKey
 * holding the URL, the destination path, this instance's DownloadManager and its listener.
 * drainQueue starts the oldest waiting key whenever busy is 0. The listener clears busy on success
 * or failure and drains the queue again, so each finished download starts the next.
 */
package com.valsaro.minebex.pdtdetail.helper;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.netlibrary.download.DownloadManager;
import com.valsaro.minebex.pdtdetail.PicturePaths;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.utils.CallbackRegistry;
import com.valsaro.minebex.pdtdetail.video.RequestKey;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.PermissionDialogHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;
import permissions.dispatcher.PermissionUtils;

import java.io.File;
import java.util.LinkedList;

/**
 * Downloads videos one at a time into PicturePaths.getPicturesDir(). The pending queue and busy flag
 * are static, so every instance shares one download slot.
 */
public final class VideoDownloader implements CallbackRegistry.DownloadCallback {

    //下载队列中等待下载的任务队列
    private static LinkedList<RequestKey> pendingTasks = new LinkedList<>();
    //是否有任务正在下载，1表示下载中
    private static int busy = 0;

    private String pendingUrl;
    private Context context;
    private String fileName;
    private DownloadManager downloadManager;

    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public VideoDownloader(Context context) {
        this.context = context;
        // Creates the target directory up front so downloads have somewhere to write.
        FileUtils.ensureDir(new File(PicturePaths.getPicturesDir()));
        downloadManager = new DownloadManager();
    }

    /**
     * Shared by every key this instance enqueues.
     */
    private DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
        @Override
        public void onStart() {
            setBusy(1);
        }

        @Override
        public void onSuccess() {
            setBusy(0);
            ToastUtils.showShortToast("下载成功");
            File file = new File(PicturePaths.getPicturesDir(), fileName);
            //更新相册
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

            // Passing null adds nothing; it only starts the next waiting key, if there is one.
            drainQueue(null);
        }

        @Override
        public void onFailure() {
            setBusy(0);
            ToastUtils.showShortToast("下载失败,请重试");

            drainQueue(null);
        }
    };

    //顺序执行Queue中的任务
    private static void drainQueue(RequestKey pendingKey) {
        //添加新任务
        if (pendingKey != null && !pendingTasks.contains(pendingKey)) {
            // A key equal to one already waiting is not queued twice.
            pendingTasks.offer(pendingKey);
        }

        //有任务在下载,不启动新任务
        if (busy == 1) {
            return;
        }
        //获取新任务
        RequestKey key = pendingTasks.poll();
        if (key != null) {
            key.request.download(key.url, key.path, key.callback);
            // Set here as well as in onStart, so a second drainQueue before onStart fires does not
            // start a parallel download.
            busy = 1;
        }
    }

    private void enqueue(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        //下载队列，限制为10条
        if (pendingTasks.size() == 10) {
            // Example: with 10 keys waiting, the next URL is refused; the running download has
            // already been polled off the queue and does not count.
            ToastUtils.showShortToast("下载队列已满，请稍后尝试");
            return;
        }

        ToastUtils.showShortToast("开始下载");
        // The destination name is derived from the URL, and the full path is built under the
        // pictures directory.
        fileName = FileUtils.getFileName(url);
        File dstFile = new File(PicturePaths.getPicturesDir(), fileName);
        String dstPath = dstFile.getPath();

        RequestKey key = new RequestKey(url, dstPath, downloadManager, listener);
        drainQueue(key);
    }

    /**
     * requestPermissions exists from API 23 on. When the permission is missing and the context is
     * not an Activity, the call does nothing.
     */
    @TargetApi(23)
    public void download(String url) {
        if (PermissionUtils.hasSelfPermissions(context, storagePermissions)) {
            enqueue(url);
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                pendingUrl = url;
                activity.requestPermissions(storagePermissions, 531);
            }
        }
    }

    public static void setBusy(int val) {
        busy = val;
    }

    @Override
    public void onChanged(int requestCode, @NonNull int[] grantResults) {
        if (requestCode == 531) {
            try {
                // Below API 23 a missing permission cannot be requested at runtime, so the
                // explanation dialog is shown directly.
                if (DeviceInfo.getSdkVersion(context) < 23 && !PermissionUtils.hasSelfPermissions(context, storagePermissions)) {
                    PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // pendingUrl is set only by download, so an empty value means no download was
                    // waiting.
                    if (!TextUtils.isEmpty(pendingUrl)) {
                        enqueue(pendingUrl);
                    } else {
                        ToastUtils.showShortToast("视频保存到相册失败");
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale((Activity) context, storagePermissions)) {
                    PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                } else {
                    PermissionDialogHelper.showPermissionDialog((Activity) context, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                }
            } catch (Exception e) {
                // Errors, such as a ClassCastException when the context is not an Activity, are
                // reported through CrashReport instead of thrown.
                CrashReport.postCatchedException(e);
            }
        }
    }
}
