package com.valsaro.minebex.mine.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.minebex.android.hbautumn.R;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.mine.about.develop.AutumnDebugActivity;
import com.valsaro.minebex.remotetest.WSService;
import com.valsaro.minebex.remotetest.support.FloatButtonManager;
import com.valsaro.minebex.tuan.tuanlimit.TuanLimitHomeActivity;
import com.valsaro.minebex.utils.DeviceInfo2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;
import standin.apiserver.RemoteConsole;

/**
 * Developer tools (bb/user/development, bb/autumn/debug): the debug page loads the template its link names from
 * the template host (the stand-in) and renders it with the template's data; the remote-test client works with the
 * console at the address typed into it.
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

    /**
     * The developer page's remote-test switch shows the float button; the console address typed into its connect
     * view (this machine) gets the client's info, and the console's open-target command opens its page and is
     * answered with the command's callback route.
     */
    @Test
    public void theRemoteTestClientConnectsToTheTypedConsoleAndOpensTheTargetItSends() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Activity development = Screens.open("minebex://bb/user/development");
        ((android.widget.CheckBox) development.findViewById(com.valsaro.minebex.R.id.cb_dev_remote_test)).setChecked(true);
        development.findViewById(com.valsaro.minebex.R.id.float_view).performClick();
        ((android.widget.EditText) development.findViewById(com.valsaro.minebex.R.id.et_ip)).setText("127.0.0.1");
        ((android.widget.EditText) development.findViewById(com.valsaro.minebex.R.id.et_port)).setText(Integer.toString(RemoteConsole.port(server)));
        development.findViewById(com.valsaro.minebex.R.id.btn_con).performClick();
        org.robolectric.android.controller.ServiceController<WSService> service = org.robolectric.Robolectric.buildService(
                WSService.class, org.robolectric.Shadows.shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        try {
            String device = DeviceInfo2.getUdid(app);
            Screens.await(() -> RemoteConsole.received(server, device).contains("basic_info:client_info"));

            JsonObject command = new JsonObject();
            command.addProperty("target", "minebex://bb/tuan/home");
            command.addProperty("__callback_route__", "target:opened");
            assertTrue(RemoteConsole.send(server, device, "target:open_target", command));
            Screens.await(() -> RemoteConsole.received(server, device).contains("target:opened"));
            assertEquals(TuanLimitHomeActivity.class.getName(), org.robolectric.Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            service.destroy();
            // the float button shows the closed connection before it goes
            Screens.await(() -> FloatButtonManager.state == com.valsaro.minebex.remotetest.floatbutton.FloatButtonView.STATE_DISCONNECTED);
            FloatButtonManager.uninstall(app);
            // the closed connection left the app's requests without a proxy: the next test class sets its own
            com.valsaro.minebex.netlibrary.RequestSender.reset();
            com.valsaro.minebex.netlibrary.RequestSender.rebuild();
        }
    }
}
