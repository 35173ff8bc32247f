package com.valsaro.minebex.utils.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ConfigPoller;
import com.valsaro.minebex.message.Screens;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/**
 * The update check: the about page's check asks the update service, which reads the stand-in's feed; a newer
 * version shows the update dialog, and confirming it downloads the package and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
        System.setProperty("javax.net.ssl.trustStore", server.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Before
    public void fetchConfig() throws Exception {
        ConfigPoller.getInstance().fetchConfig();
        Screens.await(() -> ConfigManager.getInstance().getUpdateType() == 1);
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndConfirmingDownloadsThePackage() throws Exception {
        // as on a device where the app has used its external storage: its download folder there exists, in the
        // external storage the app's folders were named from at its first start in this JVM (one device, one storage)
        String apkDir = com.valsaro.minebex.utils.Consts.apkDir;
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                java.nio.file.Paths.get(apkDir.substring(0, apkDir.indexOf("/Android/data/"))));
        java.io.File downloads = new java.io.File(com.valsaro.minebex.utils.Consts.DOWNLOAD_DIR);
        assertTrue(downloads.isDirectory() || downloads.mkdirs());
        Activity about = Screens.open("minebex://bb/user/about_minebex");
        about.findViewById(R.id.rl_about_check_update).performClick();
        Intent check = startedService(about, AutoUpdateService.class);
        AutoUpdateService service = Robolectric.buildService(AutoUpdateService.class, check).create().startCommand(0, 1).get();

        Intent[] dialog = new Intent[1];
        Screens.await(() -> (dialog[0] = shadowOf(service).getNextStartedActivity()) != null);
        Activity page = Screens.start(dialog[0]);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(shown);
        assertEquals("发现新版本 7.5.0", String.valueOf(shadowOf(shown).getTitle()));
        assertTrue(((TextView) shown.findViewById(R.id.tv_update_msg)).getText().toString().contains("7.5.0："));

        // confirming: the package is not there yet, so the service is asked to download it
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = startedService(page, AutoUpdateService.class);
        assertNotNull(download.getParcelableExtra("info"));
        AutoUpdateService downloader = Robolectric.buildService(AutoUpdateService.class, download).create().startCommand(0, 2).get();
        Intent[] install = new Intent[1];
        Screens.await(() -> (install[0] = shadowOf(downloader).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    /** The service the page started (the app's pages start others too). */
    private static Intent startedService(Activity page, Class<?> type) {
        for (Intent started; (started = shadowOf(page).getNextStartedService()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(type.getName())) {
                return started;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** The version compare: a feed whose newest release is the app's own version offers nothing. */
    @Test
    public void aFeedWithNoNewerVersionSaysTheAppIsUpToDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent check = new Intent(app, AutoUpdateService.class).putExtra("showtoast", true);
        Object[][] releases = standin.apiserver.UpdateReleases.only(462);
        try {
            AutoUpdateService service = Robolectric.buildService(AutoUpdateService.class, check).create().startCommand(0, 1).get();
            Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.no_new_version), ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(service).getNextStartedActivity());
        } finally {
            standin.apiserver.UpdateReleases.restore(releases);
        }
    }
}
