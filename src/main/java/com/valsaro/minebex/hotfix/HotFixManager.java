/*
 * Manages hot-fix patches. At startup it loads any installed patch and asks the server for a newer
 * version. A newer patch is downloaded through DownloadManager into the public Downloads folder.
 * When DownLoadReceiver reports success, the patch is decrypted into the app files dir and loaded
 * with Nuwa. The static fields are shared across these steps, and init must run before
 * checkAndLoad so that installedVersion is read.
 */
package com.valsaro.minebex.hotfix;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.jiajixin.nuwa.Nuwa;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.cache.FileUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.DownloadSwitch;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PrefUtils;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * 热更新补丁管理器
 */
public class HotFixManager {

    /**
     * Version the server offered and that is being downloaded; it is -1 until onSuccess sees a
     * newer one.
     */
    private static int pendingVersion = -1;
    /**
     * Version of the unpacked patch, where -1 means none; only init sets it.
     */
    private static int installedVersion = -1;
    /**
     * Id of the latest enqueued download, which DownLoadReceiver matches against; it is 0 before
     * any enqueue.
     */
    public static long downloadId = 0;


    public static void init(Context context) {
        Nuwa.init(context);
        // The preference key is the app version name plus /hot_fix, so after an app upgrade the
        // lookup falls back to -1 and no earlier patch loads.
        installedVersion = PrefUtils.get(context, getPatchDir(context), Integer.valueOf(-1));
    }

    public static void checkAndLoad(Context context) {
        // 本地有补丁文件先加载
        if (hasInstalledPatch(context)) {
            loadPatch(context);
        }
        // 检查是否有更新
        requestHotFix(context);
    }

    private static boolean hasInstalledPatch(Context context) {
        return installedVersion != -1;
    }

    public static void loadPatch(Context context) {
        // This path must match the decryption target used in applyDownloadedPatch.
        Nuwa.loadPatch(context, context.getFilesDir().getAbsolutePath().concat("/hot_fix/patch.jar"));
    }

    private static String getPatchDir(Context context) {
        String dir = DeviceInfo.getVersionName(context) + "/hot_fix";
        return dir;
    }


    private static void requestHotFix(final Context context) {
        String appVersion = DeviceInfo.getVersionName(context);
        HotFixRequest request = new HotFixRequest(appVersion);
        request.setRequestListener(new RequestListener<HotFixResult>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(HotFixResult result) {
                // Only a non-empty URL with a strictly newer version proceeds: installed 3 with
                // offered 3 does nothing, but offered 4 downloads.
                if (!TextUtils.isEmpty(result.mPatchUrl) && (installedVersion < result.mHotFixVersion)) {
                    pendingVersion = result.mHotFixVersion;
                    // Deletes the old patch.jar in Downloads first, so the fixed path read later
                    // refers to the new download.
                    fetchPatch();
                    startDownload(context, result.mPatchUrl);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
        NetClient.enqueue2(request);
    }

    // 删除之前下载到sdcard的补丁
    private static void fetchPatch() {
        FileUtils.deleteFileInDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS, "patch.jar");
    }

    public static void startDownload(Context context, String url) {
        // Enqueues on Wi-Fi, or on any network when DownloadSwitch.enabled is false; otherwise
        // nothing is queued and downloadId keeps its old value.
        if (NetworkUtils.isWifiConnected(context) || !DownloadSwitch.enabled) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request requiest = new DownloadManager.Request(uri);
            requiest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            requiest.setAllowedOverRoaming(false);
            //设置文件类型
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
            requiest.setMimeType(mimeString);
            //不在通知栏中显示
            requiest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            requiest.setVisibleInDownloadsUi(true);

            //sdcard的目录下的download文件夹
            requiest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "patch.jar");

            requiest.setTitle("");
            downloadId = downloadManager.enqueue(requiest);//启动下载，得到一个id,以后可以凭这个id来操作这个下载
        }
    }

    public static void applyDownloadedPatch(final Context context) {
        // The pending version is saved under the same per-app-version key that init reads.
        PrefUtils.set(context, getPatchDir(context), pendingVersion);

        // Decryption and loading run on a newly created single-thread executor, off the calling
        // thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String sourcePath = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/" + Environment.DIRECTORY_DOWNLOADS + "/patch.jar");
                // 清空之前下载的补丁
                FileUtils.clearDirectory(context.getFilesDir().getAbsolutePath() + "/hot_fix");
                FileUtils.ensureDir(new File(context.getFilesDir().getAbsolutePath().concat("/hot_fix")));

                // Decrypts into the exact path loadPatch reads, then removes the downloaded copy.
                PatchDecryptor.decryptFile(sourcePath, context.getFilesDir().getAbsolutePath().concat("/hot_fix/patch.jar"), "");
                FileUtils.deleteFileInDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS, "patch.jar");
                loadPatch(context);
            }
        });
    }


}
