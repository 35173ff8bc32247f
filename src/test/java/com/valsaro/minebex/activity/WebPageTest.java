package com.valsaro.minebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ConfigPoller;
import com.valsaro.minebex.message.Screens;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.apiserver.ApiServer;

/**
 * Web pages (bb/base/webview, bb/base/custom_help) and the JS bridge. The host's WebView runs no JavaScript, so
 * the test does what the page's script does: it fetches the page the web view was told to load (from the
 * stand-in, as the web view's network would) and posts the message the script sends to the bridge's JavaScript
 * interface; the answer is what the app hands back to the page (window.hybridrcb[id](...)).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
        // the config comes from an https address: the host trusts the stand-in's authority, as the start runner does
        System.setProperty("javax.net.ssl.trustStore", server.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    @Before
    public void fetchConfig() throws Exception {
        // the config the start fetches once the privacy policy is agreed (its hybrid white list, its help page)
        ConfigPoller.getInstance().fetchConfig();
        Screens.await(() -> ConfigManager.getInstance().config != null && ConfigManager.getInstance().config.mHybridHostWhiteList != null);
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    /** bb/base/webview loads an item's H5 page; its bridge call makes the app ask the gateway for the stock. */
    @Test
    public void theItemPageGetsTheStockTheAppFetchesForItThroughTheBridge() throws Exception {
        String url = "http://m.mall.example/h5/item.html?iid=1002";
        WebViewActivity page = (WebViewActivity) Screens.open("minebex://bb/base/webview?url=" + Uri.encode(url));
        ShadowWebView web = shadowOf(page.webView);
        assertEquals(url, web.getLastLoadedUrl());
        String html = fetch(web.getLastLoadedUrl());
        assertTrue(html.contains("宝宝学步鞋"));

        JSONObject reply = post(page.webView, message(html));
        JSONObject data = reply.getJSONObject("data");
        assertEquals(1002, data.getInt("iid"));
        assertEquals(80, data.getInt("stock"));
    }

    /** bb/base/custom_help opens the configured help page, whose bridge call gets the app's client info. */
    @Test
    public void theHelpPageOpensFromConfigAndItsBridgeCallGetsTheClientInfo() throws Exception {
        Screens.signIn(server, 20001);
        WebViewActivity page = (WebViewActivity) Screens.open("minebex://bb/base/custom_help");
        ShadowWebView web = shadowOf(page.webView);
        String html = fetch(web.getLastLoadedUrl());
        assertTrue(html.contains("退款申请提交后"));
        JSONObject reply = post(page.webView, message(html));
        assertTrue(reply.getJSONObject("data").has("udid"));
    }

    /** Rules of the bridge: a host outside the white list is refused, an action a page misses is refused. */
    @Test
    public void theBridgeRefusesPagesOutsideTheWhiteListAndCallsWithoutTheirParameters() throws Exception {
        Activity page = Screens.open("minebex://bb/base/webview?url=" + Uri.encode("http://pages.elsewhere.example/x.html"));
        WebView view = ((WebViewActivity) page).webView;
        JSONObject denied = post(view, "{\"id\":7,\"target\":\"clientInfo\",\"data\":{}}");
        assertEquals(3, denied.getJSONObject("error").getInt("code"));

        Activity allowed = Screens.open("minebex://bb/base/webview?url=" + Uri.encode("http://m.mall.example/h5/item.html?iid=1001"));
        JSONObject noUrl = post(((WebViewActivity) allowed).webView, "{\"id\":8,\"target\":\"ajax\",\"data\":{}}");
        assertTrue(noUrl.getJSONObject("error").getString("message").contains("url"));
    }

    /** The message the page's script posts to the bridge. */
    static String message(String html) {
        Matcher m = Pattern.compile("var message = (\\{.*\\});").matcher(html);
        assertTrue("no bridge message in the page", m.find());
        return m.group(1);
    }

    /** Posts a message to the web view's bridge as the page's script does, and waits for the app's answer. */
    static JSONObject post(WebView view, String message) throws Exception {
        ShadowWebView web = shadowOf(view);
        HybridBridge bridge = (HybridBridge) web.getJavascriptInterface("WebViewJavascriptBridge");
        int id = new JSONObject(message).getInt("id");
        String callback = "window.hybridrcb[" + id + "](";
        bridge.sendMessage(message);
        Screens.await(() -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().startsWith(callback));
        String script = web.getLastEvaluatedJavascript();
        return new JSONObject(script.substring(callback.length(), script.length() - 1));
    }

    /** The page as the web view's network gets it: through the proxy the JVM is set to (the stand-in). */
    static String fetch(String url) throws Exception {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
        try (InputStream in = new URL(url).openConnection(proxy).getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
