package com.valsaro.minebex.mine.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.config.EnvironmentUtils;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/**
 * Developer tools (bb/user/development): the dev server address chosen on the page is kept and switches the app
 * out of the release environment (requests then go to that address, which a run's proxy setting answers on this
 * machine); "不设置" clears it again.
 */
@RunWith(RobolectricTestRunner.class)
public class DevelopmentTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Logger.prefix = "";
        Screens.stopServer(server);
    }

    @Test
    public void theDevServerAddressChosenOnThePageIsKeptAndClearedAgain() throws Exception {
        DevelopmentActivity page = (DevelopmentActivity) Screens.open("minebex://bb/user/development");
        assertTrue(EnvironmentUtils.isReleaseEnv());

        page.findViewById(R.id.rl_dev_ip).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 2, 2);
        String address = page.devIpText.getText().toString();
        assertFalse(address.isEmpty());
        assertEquals(address, PreferenceUtils.getSecureString(AppGlobals.getApplication(), "dev_ip"));
        assertFalse(EnvironmentUtils.isReleaseEnv());

        page.findViewById(R.id.rl_dev_ip).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("", page.devIpText.getText().toString());
        assertEquals("", PreferenceUtils.getSecureString(AppGlobals.getApplication(), "dev_ip"));
        assertTrue(EnvironmentUtils.isReleaseEnv());
    }

    /** The test white list switch is sent for this device; the page keeps it once the server took it. */
    @Test
    public void theTestWhiteListSwitchIsKeptOnceTheServerTookIt() throws Exception {
        DevelopmentActivity page = (DevelopmentActivity) Screens.open("minebex://bb/user/development");
        ((android.widget.CheckBox) page.findViewById(R.id.cb_dev_add_test_user)).setChecked(true);
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("打开测试白名单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceUtils.getBooleanOrDefault(page, "add_test_user", false));
    }

    /** The real-time log window listens to the ad log that the start set up. */
    @Test
    public void theRealTimeLogWindowListensToTheAdLog() throws Exception {
        DevelopmentActivity page = (DevelopmentActivity) Screens.open("minebex://bb/user/development");
        android.widget.CheckBox window = page.findViewById(R.id.rtlog_flag_cb);
        window.setChecked(true);
        assertTrue(com.valsaro.minebex.rtlog.EventTracker.EventTrackerHolder.getInstance().manager.logListener != null);
        window.setChecked(false);
    }

    /** 构建信息 lists the build files the app ships: the app's own names its package and version. */
    @Test
    public void theBuildInfoPageShowsTheAppsBuildFile() throws Exception {
        DevelopmentActivity page = (DevelopmentActivity) Screens.open("minebex://bb/user/development");
        page.findViewById(R.id.ll_build_info).performClick();
        android.app.Activity info = Screens.start(org.robolectric.Shadows.shadowOf(page).getNextStartedActivity());
        Screens.await(() -> Screens.texts(info).contains("versionName: 7.4.03"));
    }
}
