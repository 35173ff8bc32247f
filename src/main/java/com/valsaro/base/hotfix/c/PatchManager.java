/*
 * Drives the patch lifecycle on static state. init stores the config, initialises Nuwa and reads
 * the saved version. fetchPatch asks the server for patch info and, when the offered version is
 * newer than the loaded one, queues a hidden DownloadManager download. applyPatch then saves
 * latestVersion, copies or decrypts the downloaded jar into the app's files dir and loads it.
 * Results reach the single static PatchCallback as codes 0 to 4, and latestVersion carries the
 * offered version from fetchPatch to applyPatch.
 */
package com.valsaro.base.hotfix.c;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.valsaro.android.neptune.api.ApiCallBack;
import com.valsaro.android.neptune.api.ApiException;
import com.valsaro.android.neptune.api.ApiNeptune;
import com.valsaro.android.neptune.api.io.JsonDeserializer;
import com.valsaro.android.nuwa.Nuwa;
import com.valsaro.android.nuwa.NuwaException;
import com.valsaro.base.hotfix.PatchInfo;
import com.valsaro.base.hotfix.a.HotFixConfig;
import com.valsaro.base.hotfix.b.PatchVersion;
import com.valsaro.base.hotfix.d.DesUtils;
import com.valsaro.base.hotfix.d.FileUtils;
import com.valsaro.base.hotfix.d.PreferenceUtils;
import com.valsaro.base.hotfix.net.GetHotFixPatchService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class PatchManager {
    /**
     * Stays -1 until a fetch finds a newer version, and applyPatch saves whatever value it holds
     * at that moment.
     */
    public static int latestVersion = -1;
    /**
     * Holds the id DownloadManager returned for the latest queued patch download.
     */
    public static long downloadId = 0;
    private static PatchCallback callback;


    public static void init(Context context, HotFixConfig.Builder hotfixConfigBuilder) {
        // Exceptions are printed and swallowed, so any step after a failing one is skipped.
        try {
            HotFixConfig.setInstance(hotfixConfigBuilder);
            Nuwa.initial(context);
            PatchVersion.loadVersion(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadPatch(Context context) {
        // Loads only when init found a saved version, that is when loadedVersion is not -1.
        if (PatchVersion.hasLoadedVersion(context)) {
            try {
                Nuwa.loadPatch(context, context.getFilesDir().getAbsolutePath().concat("/hot_fix/patch.jar"));
            } catch (NuwaException e) {
                e.printStackTrace();
            }
        }
    }

    public static void fetchPatch(final Context context) {
        // Resets the flag at the start of each fetch, and applyPatch sets it to true once a patch
        // is installed.
        PreferenceUtils.putBoolean(context, "kill_self_flag", false);
        ApiNeptune.Builder builder = new ApiNeptune.Builder();
        builder.setBaseUri(HotFixConfig.getInstance().baseUri);
        builder.setDeserializer(JsonDeserializer.class);
        builder.setConnectTimeOut(20000);
        builder.setReadTimeOut(20000);
        builder.setWriteTimeOut(20000);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        builder.addHeaders(headers);
        GetHotFixPatchService api = (GetHotFixPatchService) builder.build().getApi(GetHotFixPatchService.class);
        api.getPatch(new ApiCallBack<PatchInfo>() {
            @Override
            public void onSuccess(Object request, PatchInfo response) {
                // A value of -1 means a download was started; no callback fires then, because
                // applyPatch later reports 0.
                int resultType = -1;
                try {
                    // Codes follow PatchCallback: 2 for missing info or URL, 1 for no newer
                    // version, 3 for an exception while handling.
                    if (response == null || TextUtils.isEmpty(response.url)) {
                        resultType = 2;
                    } else {
                        // For example, loadedVersion 3 and response.version 4 start a download,
                        // while 4 or lower report 1; with loadedVersion -1, any version of 0 or
                        // above downloads.
                        if (PatchVersion.loadedVersion < response.version) {
                            latestVersion = response.version;
                            // Removes any earlier download first, so the new file can take the
                            // patch.jar name that applyPatch reads.
                            deleteDownloadedPatch(context);
                            downloadPatch(context, response.url);
                            resultType = -1;
                        } else {
                            resultType = 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultType = 3;
                }
                if (callback != null && resultType != -1) {
                    callback.onResult(resultType);
                }
            }

            @Override
            public void onFailure(Object request, ApiException e) {
                // Any request failure is reported as 4.
                if (callback != null) {
                    callback.onResult(4);
                }
            }
        });


    }

    private static void deleteDownloadedPatch(Context context) {
        FileUtils.deleteFile(context.getExternalFilesDir("download").getAbsolutePath(), "patch.jar");
    }

    /**
     * Queues the download for mobile or Wi-Fi but not roaming, with no notification, into the
     * app's external files dir as download/patch.jar. That is the same path applyPatch and
     * deleteDownloadedPatch use.
     */
    public static void downloadPatch(Context context, String url) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(
                DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is guessed from the URL's extension, and getMimeTypeFromExtension gives
        // null for an unknown one.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalFilesDir(context,
                "download", "patch.jar");
        request.setTitle("ShopHotFix");
        downloadId = downloadManager.enqueue(request);
    }

    public static void applyPatch(final Context context) {
        // Persists the new version first, then does the file work on a fresh single-thread
        // executor, so the callback's 0 arrives off the calling thread.
        PatchVersion.saveVersion(context, latestVersion);
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String downloadedPatchPath = new File(context.getExternalFilesDir("download"), "patch.jar").getAbsolutePath();
                // Clears the previously installed patch so only the new jar is left under
                // files/hot_fix.
                FileUtils.deleteDirectory(context.getFilesDir().getAbsolutePath() + "/hot_fix");
                if (HotFixConfig.getInstance().encrypted) {
                    // DesUtils opens its output file directly, so the directory has to exist
                    // first; writeStreamToFile creates it by itself.
                    FileUtils.ensureDirectory(new File(context.getFilesDir().getAbsolutePath().concat("/hot_fix")));
                    DesUtils.decryptFile(downloadedPatchPath, context.getFilesDir().getAbsolutePath().concat("/hot_fix/patch.jar"), HotFixConfig.getInstance().key);
                } else {
                    FileUtils.writeStreamToFile(FileUtils.openFileStream(downloadedPatchPath), context.getFilesDir().getAbsolutePath() + "/hot_fix", "patch.jar");
                }
                // The downloaded copy is removed once it has been copied into internal storage.
                deleteDownloadedPatch(context);
                PreferenceUtils.putBoolean(context, "kill_self_flag", true);
                // Loads the jar just written through loadPatch, which still requires a version to
                // have been read at init.
                loadPatch(context);
                if (getCallback() != null) {
                    getCallback().onResult(0);
                }
            }
        });
    }

    public static void setCallback(PatchCallback callback) {
        PatchManager.callback = callback;
    }

    public static PatchCallback getCallback() {
        return callback;
    }
}
