package com.valsaro.minebex.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.fusing.FusingManager;
import com.valsaro.minebex.fusing.FusingService;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.CrashHandler;
import com.valsaro.minebex.utils.PrefUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.apiserver.ApiServer;

/**
 * Background set-up as the start runs it: the config (fetched from the stand-in) with its business A/B tests, and
 * the crash fusing (safe mode) that the application starts.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSetupTest {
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

    /**
     * The config's A/B test holds a white-listed user and no other (signed out, or an id outside its modes); the
     * user it holds gets the next config through the gateway's config request.
     */
    @Test
    public void theConfigsAbTestHoldsItsWhiteListedUserWhoseConfigComesThroughTheGateway() throws Exception {
        UserSessionManager.clearSession();
        ConfigPoller.getInstance().fetchConfig();
        Screens.await(() -> ConfigManager.getInstance().getBusniessAbTest() != null);
        assertFalse(CommonUtils.isInBusinessABTest("app_config_dynamic"));
        Screens.signIn(server, 20001);
        assertFalse(CommonUtils.isInBusinessABTest("app_config_dynamic"));
        Screens.signIn(server, 20002);
        assertTrue(CommonUtils.isInBusinessABTest("app_config_dynamic"));

        ConfigManager.getInstance().config = null;
        ConfigPoller.getInstance().fetchConfig();
        Screens.await(() -> ConfigManager.getInstance().config != null);
        assertEquals(1, ConfigManager.getInstance().config.mUpdateType);

        // the config came with its etag, which the next poll sends back: answered 304 (not modified), nothing reloads
        Screens.await(() -> !PrefUtils.getString(RuntimeEnvironment.getApplication(), "Minebex-Etag", "").isEmpty());
        Object loaded = ConfigManager.getInstance().config;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ConfigPoller.getInstance().fetchConfig();
        assertSame(loaded, ConfigManager.getInstance().config);
    }

    /**
     * Safe mode: one crash early in a start is only counted; a crash early in the next start starts the cleanup
     * service, and a start that finds two counted crashes starts it at once.
     */
    @Test
    public void twoEarlyCrashesInARowStartTheCleanupService() {
        Application app = RuntimeEnvironment.getApplication();
        CrashHandler crash = CrashHandler.getInstance();
        Thread.UncaughtExceptionHandler next = crash.defaultHandler;
        crash.defaultHandler = null;
        // the services the start itself started (the IM service)
        while (shadowOf(app).getNextStartedService() != null) {
        }
        try {
            crash.uncaughtException(Thread.currentThread(), new IllegalStateException("first"));
            assertNull(shadowOf(app).getNextStartedService());

            FusingManager.init(app);
            crash.uncaughtException(Thread.currentThread(), new IllegalStateException("second"));
            assertEquals(FusingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

            FusingManager.init(app);
            assertEquals(FusingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            crash.defaultHandler = next;
        }
    }
}
