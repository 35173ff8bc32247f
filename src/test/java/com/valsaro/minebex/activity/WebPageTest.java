package com.valsaro.minebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.NumberPicker;

import androidx.viewpager.widget.ViewPager;

import com.calnerex.beidai.picker.OptionPickerDialog;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ConfigPoller;
import com.valsaro.minebex.message.Screens;
import com.valsaro.minebex.message.im.service.IMService;
import com.valsaro.minebex.message.im.websupport.IMServiceManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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

    /**
     * A page the help page's link opens with from_service_v2 hands the help page back as it closes
     * (minebex://persist_webview): the help page stays below it, and no second, empty help page stays open.
     */
    @Test
    public void aPageTheHelpPageOpensReturnsToItAsItCloses() throws Exception {
        Screens.signIn(server, 20001);
        WebViewActivity help = (WebViewActivity) Screens.open("minebex://bb/base/custom_help");
        shadowOf(help.webView).getWebViewClient().shouldOverrideUrlLoading(help.webView,
                "minebex://bb/base/product?iid=1002&from_service_v2=1");
        Activity product = Screens.start(shadowOf(help).getNextStartedActivity());
        product.finish();
        Intent back = shadowOf(product).getNextStartedActivity();
        Activity persist = Screens.startResolved(back);
        assertTrue(persist instanceof PersistWebViewActivity);
        assertTrue(persist.isFinishing());
        assertFalse(help.isFinishing());
    }

    /** 设置 → 意见反馈 opens the feedback form; posted as the web view submits a form, it is answered. */
    @Test
    public void theFeedbackFormOfTheSettingsIsSentAndAnswered() throws Exception {
        Screens.signIn(server, 20001);
        Activity settings = Screens.open("minebex://bb/user/setting");
        settings.findViewById(com.valsaro.minebex.member.R.id.rl_new_setting_feedback).performClick();
        WebViewActivity page = (WebViewActivity) Screens.start(shadowOf(settings).getNextStartedActivity());
        String url = shadowOf(page.webView).getLastLoadedUrl();
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\">").matcher(fetch(url));
        assertTrue(form.find());

        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new URL(new URL(url), form.group(1)).openConnection(proxy);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(("content=" + java.net.URLEncoder.encode("退款多久能到账", "UTF-8") + "&source=setting")
                .getBytes(StandardCharsets.UTF_8));
        String answer = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("客服回复：退款申请提交后，商家会在 48 小时内处理。"));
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

    /** sendMsg: once connectIM answers connected, the page's text goes to the chat server, whose receipt answers it. */
    @Test
    public void aPagesChatMessageReachesTheChatServerWhoseReceiptAnswersThePage() throws Exception {
        Screens.signIn(server, 20001);
        Screens.bindServices(IMService.class);
        Activity page = Screens.open("minebex://bb/base/webview?url=" + Uri.encode("http://m.mall.example/h5/item.html?iid=1001"));
        WebView view = ((WebViewActivity) page).webView;
        // the IM bridge hands its answers over as JSON text
        assertEquals(1, new JSONObject(post(view, "{\"id\":21,\"target\":\"connectIM\",\"data\":{}}").getString("data")).getInt("code"));
        // code 1 also answers a sign-in still under way (on the chat's own threads): a page's send waits for it
        Screens.await(() -> IMServiceManager.getInstance().imService.isConnected());
        IMService service = IMServiceManager.getInstance().imService;
        try {
            JSONObject sent = post(view, "{\"id\":22,\"target\":\"sendMsg\",\"data\":{\"type\":\"text\",\"from\":\"20001\","
                    + "\"to\":\"30002\",\"value\":\"这件连体衣还有80码吗\",\"msg_id\":\"page-1\"}}");
            JSONObject receipt = new JSONObject(sent.getString("data"));
            assertTrue(receipt.getBoolean("success"));
            assertEquals("page-1", receipt.getString("msgId"));
        } finally {
            // the user leaves the page (its bridge lets the service go) and the unbound service ends, as on a device
            page.onBackPressed();
            Screens.await(() -> IMServiceManager.getInstance().imService == null);
            Screens.closeChat(service);
        }
    }

    /** bdSelect: the page's columns show as wheels; 确定 answers the option each wheel stands on, 取消 answers false. */
    @Test
    public void thePickerAPageOpensAnswersTheChosenOptionsOrFalseWhenCancelled() throws Exception {
        Activity page = Screens.open("minebex://bb/base/webview?url=" + Uri.encode("http://m.mall.example/h5/item.html?iid=1001"));
        WebView view = ((WebViewActivity) page).webView;
        String select = "{\"id\":%d,\"target\":\"bdSelect\",\"data\":{\"cols\":[[\"2024\",\"2025\"],[\"1月\",\"2月\",\"3月\"]]}}";

        List<View> views = pick(view, String.format(select, 11));
        ((NumberPicker) find(views, NumberPicker.class, 0)).setValue(1);
        ((NumberPicker) find(views, NumberPicker.class, 1)).setValue(2);
        JSONObject chosen = answer(view, 11, views, "确定");
        assertEquals("[\"2025\",\"3月\"]", chosen.getJSONArray("data").toString());

        assertEquals(false, answer(view, 12, pick(view, String.format(select, 12)), "取消").getBoolean("data"));
    }

    /** browseImages: the pictures a page names open in the image viewer (bb/other/display_image), at the one it names. */
    @Test
    public void aPagesPicturesOpenInTheImageViewerAtTheOneItNames() throws Exception {
        Activity page = Screens.open("minebex://bb/base/webview?url=" + Uri.encode("http://m.mall.example/h5/item.html?iid=1001"));
        JSONObject reply = post(((WebViewActivity) page).webView, "{\"id\":31,\"target\":\"browseImages\",\"data\":{\"images\":"
                + "[\"http://img.cdn.example/item/1001.jpg\",\"http://img.cdn.example/item/1002.jpg\"],\"currentIndex\":1}}");
        assertTrue(reply.isNull("error"));
        Activity viewer = Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ViewPager pager = viewer.findViewById(com.valsaro.minebex.R.id.product_detail_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** Posts a bdSelect call as the page does; returns the views of the picker it opens. */
    private static List<View> pick(WebView view, String message) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        ((HybridBridge) shadowOf(view).getJavascriptInterface("WebViewJavascriptBridge")).sendMessage(message);
        Screens.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof OptionPickerDialog);
        List<View> found = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View v, List<View> found) {
        found.add(v);
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    private static View find(List<View> views, Class<?> type, int index) {
        for (View v : views) {
            if (type.isInstance(v) && index-- == 0) {
                return v;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the picker's button and returns what the app hands back to the page. */
    private static JSONObject answer(WebView view, int id, List<View> views, String button) throws Exception {
        for (View v : views) {
            if (v instanceof Button && button.contentEquals(((Button) v).getText())) {
                v.performClick();
            }
        }
        String callback = "window.hybridrcb[" + id + "](";
        ShadowWebView web = shadowOf(view);
        Screens.await(() -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().startsWith(callback));
        String script = web.getLastEvaluatedJavascript();
        return new JSONObject(script.substring(callback.length(), script.length() - 1));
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
