package com.valsaro.minebex.hotfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.valsaro.minebex.message.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import cn.jiajixin.nuwa.Nuwa;
import standin.apiserver.ApiServer;

/**
 * The hot fix as the start runs it (HotFixManager.checkAndLoad): the patch feed offers the newest patch for the
 * app's version, the download manager fetches it, and the finished download is decrypted and loaded (a download
 * that is not a patch is refused); a patch that is not newer than the installed one is not fetched again.
 */
@RunWith(RobolectricTestRunner.class)
public class HotFixTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Test
    public void theNewestPatchForTheAppVersionIsFetchedDecryptedAndLoadedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the patch is fetched on Wi-Fi (the app finds it by its type name)
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);

        // the start's own check (MineBexApplication.onCreate) is answered on the main thread
        Screens.await(() -> shadowDownloads.getRequestCount() == 1);
        DownloadManager.Request request = shadowDownloads.getRequest(HotFixManager.downloadId);
        String url = shadowOf(request).getUri().toString();
        assertEquals("http://sapi.shop.example/hotfix/patch/7.4.03-2.jar", url);

        // the system's download manager: the file where the request puts it, then the completion broadcast
        File target = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/patch.jar");
        target.getParentFile().mkdirs();
        // a download that is not the feed's patch fails its decryption and is refused: nothing is loaded
        java.nio.file.Files.write(target.toPath(), "not a patch".getBytes(StandardCharsets.UTF_8));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, HotFixManager.downloadId));
        Screens.await(() -> !target.exists());
        Thread.sleep(300L);
        assertNull(Nuwa.getLoadedPatch());

        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
        try (InputStream in = new URL(url).openConnection(proxy).getInputStream(); FileOutputStream out = new FileOutputStream(target)) {
            in.transferTo(out);
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, HotFixManager.downloadId));

        File installed = new File(app.getFilesDir(), "hot_fix/patch.jar");
        Screens.await(() -> installed.getAbsolutePath().equals(Nuwa.getLoadedPatch()));
        try (ZipFile patch = new ZipFile(installed)) {
            String text = new String(patch.getInputStream(patch.getEntry("patch.txt")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text.contains("patch_version=2"));
        }

        // the next start: the installed patch is the newest, so nothing is fetched
        HotFixManager.init(app);
        HotFixManager.checkAndLoad(app);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20L);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(1, shadowDownloads.getRequestCount());
        assertNotNull(Nuwa.getLoadedPatch());
    }
}
