package com.valsaro.minebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.squareup.okhttp.Dispatcher;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.utils.PreferenceUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.apiserver.ApiServer;

/** The start: the launcher, the privacy choice, and the hand-off to HomeActivity, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new ApiServer().start(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", Integer.toString(server.port()));
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the clock moves on as the waiting goes on, so the splash's delayed steps run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50L);
        }
    }

    static Intent launch(Intent intent) throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Each test starts as a fresh install (the app keeps its preferences in a static cache). */
    @Before
    public void freshInstall() {
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        ShadowDialog.reset();
    }

    /**
     * The splash hands on to Home before its requests are answered: their answers land in this test, not in the
     * next one's fresh install (a late privacy policy answer would store the policy there, and its first start
     * would ask for it); what they kept goes with the test, so later classes start as a fresh install too.
     */
    @After
    public void awaitTheStartsRequests() throws InterruptedException {
        Dispatcher requests = NetClient.getClient().getDispatcher();
        await(() -> requests.getRunningCallCount() + requests.getQueuedCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        freshInstall();
    }

    @Test
    public void theLauncherHandsOffToHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MineBexApplication);
        Intent home = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertNull(home.getData());
    }

    @Test
    public void thePrivacyPolicyIsAskedForAtTheNextStartUntilAgreed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // first start: nothing stored, so no dialog; the policy is fetched and kept for the next start (a secure
        // string not stored yet reads as "")
        launch(launcher);
        assertNull(ShadowDialog.getLatestDialog());
        await(() -> !PreferenceUtils.getSecureString(app, "HBSDK_KEY_PRIVACY_POLICY").isEmpty());

        // second start: the dialog; declining still goes home, and the next start asks again
        Activity second = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("隐私政策", ((TextView) dialog.findViewById(R.id.privacy_title)).getText().toString());
        dialog.findViewById(R.id.privacy_disagree).performClick();
        await(() -> shadowOf(second).getNextStartedActivity() != null);
        assertTrue(PreferenceUtils.getBooleanOrDefault(app, "HBSDK_KEY_NEED_SHOW_DIALOG", false));

        // third start: agreeing stores the choice, so a fourth start shows no dialog
        ShadowDialog.reset();
        Activity third = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        await(() -> shadowOf(third).getNextStartedActivity() != null);
        assertFalse(PreferenceUtils.getBooleanOrDefault(app, "HBSDK_KEY_FIRST_INSTALL", true));
        ShadowDialog.reset();
        launch(launcher);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLinkIntoTheAppIsHandedToHome() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beibeiapp://bb/martshow/home?utm_source=news"));
        Intent home = launch(link);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("beibeiapp://bb/martshow/home?utm_source=news", home.getData().toString());
        assertEquals("news", AppGlobals.channel);
    }
}
