package com.valsaro.minebex.mine.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.minebex.android.hbautumn.R;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.mine.about.develop.AutumnDebugActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/**
 * Developer tools (bb/user/development, bb/autumn/debug): the debug page loads the template its link names from
 * the template host (the stand-in) and renders it with the template's data.
 */
@RunWith(RobolectricTestRunner.class)
public class DevToolsTest {
    private static ApiServer server;
    /**
     * The template host's address as a scanned template link gives it (http: the JVM's default https context is
     * made once, and a test class before this one may have cleared the trust store it reads).
     */
    private static final String TEMPLATES = "http://jasonbase.com/things/";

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
     * The developer page's Autumn entry (found by its word) opens the debug page, which renders the item card the
     * template host keeps under the item's id.
     */
    @Test
    public void theAutumnDebugPageRendersTheTemplateItsLinkNames() throws Exception {
        Activity development = Screens.open("minebex://bb/user/development");
        java.util.ArrayList<View> entry = new java.util.ArrayList<>();
        development.getWindow().getDecorView().findViewsWithText(entry, "Autumn调试", View.FIND_VIEWS_WITH_TEXT);
        entry.get(0).performClick();
        assertEquals(AutumnDebugActivity.class.getName(), org.robolectric.Shadows.shadowOf(development)
                .getNextStartedActivity().getComponent().getClassName());

        Activity page = Screens.open("minebex://bb/autumn/debug?url=" + android.net.Uri.encode(TEMPLATES + "1002.json"));
        assertTrue(page instanceof AutumnDebugActivity);
        FrameLayout container = page.findViewById(R.id.autumn_container);
        Screens.await(() -> container.getChildCount() > 0);
        String shown = Screens.texts(container);
        assertTrue(shown, shown.contains("宝宝学步鞋"));
        assertTrue(shown, shown.contains("¥"));
    }

    /** A key the host keeps no template under: the page says the load failed and renders nothing. */
    @Test
    public void aTemplateTheHostDoesNotKeepIsALoadFailure() throws Exception {
        Activity page = Screens.open("minebex://bb/autumn/debug?url=" + android.net.Uri.encode(TEMPLATES + "nothing.json"));
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("模版加载失败: HTTP 404", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((FrameLayout) page.findViewById(R.id.autumn_container)).getChildCount());
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
    }

    /** The check-server page's retry asks the server's status; the stand-in is up (status 1), so it goes home. */
    @Test
    public void theCheckServerPageGoesHomeOnceTheServerAnswersUp() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Activity page = Screens.start(new android.content.Intent(app, com.valsaro.minebex.activity.CheckServerActivity.class));
        java.util.ArrayList<View> retry = new java.util.ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(retry, "重新检查", View.FIND_VIEWS_WITH_TEXT);
        retry.get(0).performClick();
        Screens.await(page::isFinishing);
        assertEquals(com.valsaro.minebex.activity.HomeActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
