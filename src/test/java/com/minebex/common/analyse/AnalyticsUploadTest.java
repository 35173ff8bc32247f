package com.minebex.common.analyse;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.minebex.common.analyse.bean.Event;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.utils.DeviceInfo2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.apiserver.AnalyticsBatches;
import standin.apiserver.ApiServer;

/**
 * Analytics (background set-up): the events the app tracks are stored and sent as batches to the stand-in's
 * collector; a batch the collector took leaves the store, one it could not take stays for the next upload.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {
    private static ApiServer server;

    private AnalyseManager analytics;
    private String device;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Before
    public void consent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        analytics = AnalyseManager.getInstance();
        // what the privacy consent turns on
        analytics.enable(app);
        device = DeviceInfo2.getUdid(app);
        // what earlier tests in this JVM left in the store goes out first, so a test's events make a batch of their own
        analytics.flushLogs();
        Screens.await(() -> analytics.dispatcher.eventStore.size() == 0 && !analytics.dispatcher.uploading);
    }

    @Test
    public void aLoginSendsTheStoredEventsAsOneBatchThatLeavesTheStore() throws Exception {
        analytics.trackEvent("event_click", null);
        analytics.trackEvent("login", null);
        recorded();
        Screens.await(() -> analytics.dispatcher.eventStore.size() == 0 && !analytics.dispatcher.uploading);
        assertEquals(Arrays.asList("event_click", "login"), lastBatchEnd());
    }

    @Test
    public void eventsTheCollectorDidNotTakeGoWithTheNextUpload() throws Exception {
        int port = server.port();
        server.stop();
        try {
            analytics.trackEvent("event_click", null);
            analytics.trackEvent("login", null);
            recorded();
            Screens.await(() -> !analytics.dispatcher.uploading);
            List<Event> kept = analytics.dispatcher.eventStore.getEvents();
            assertEquals("login", kept.get(kept.size() - 1).getEventType());
        } finally {
            server.start(port);
        }
        analytics.flushLogs();
        Screens.await(() -> analytics.dispatcher.eventStore.size() == 0);
        assertEquals(Arrays.asList("event_click", "login"), lastBatchEnd());
    }

    /** Waits until the tracking thread has stored the events tracked so far (and started their upload). */
    private static void recorded() throws InterruptedException {
        CountDownLatch recorded = new CountDownLatch(1);
        AnalyseCore.getInstance().post(recorded::countDown);
        recorded.await(10, TimeUnit.SECONDS);
    }

    /** The last two event types of the last batch the collector took from this device. */
    private List<String> lastBatchEnd() {
        List<List<String>> batches = AnalyticsBatches.of(server, device);
        List<String> last = batches.get(batches.size() - 1);
        return last.subList(Math.max(0, last.size() - 2), last.size());
    }
}
