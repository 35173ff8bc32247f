package com.valsaro.minebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ConfigPoller;
import com.valsaro.minebex.idle.complain.model.ConfigModel;
import com.valsaro.minebex.message.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.apiserver.ApiServer;

/** The second-hand home (bb/idle/home) and an item's page (bb/idle/detail): H5 pages at the address their link names, as the web view shows them. */
@RunWith(RobolectricTestRunner.class)
public class IdleHomeTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    /** The home shows the page its link names, the items newest first; an item's link in it opens the item's page. */
    @Test
    public void theHomeListsTheItemsAndAnItemsLinkOpensItsPage() throws Exception {
        String home = "http://m.shop.example/n/idle/index.html";
        WebViewActivity page = (WebViewActivity) Screens.open("minebex://bb/idle/home?url=" + Uri.encode(home));
        String html = fetch(shadowOf(page.webView).getLastLoadedUrl());
        String shown = shown(html);
        assertTrue(shown, shown.indexOf("儿童自行车 16寸") >= 0 && shown.indexOf("儿童自行车 16寸") < shown.indexOf("九成新婴儿推车"));

        // the first item's link, followed as the web view hands a tapped link to the app
        Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        assertTrue(link.find());
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, link.group(1).replace("&amp;", "&")));
        WebViewActivity detail = (WebViewActivity) Screens.start(shadowOf(page).getNextStartedActivity());
        assertTrue(shown(fetch(shadowOf(detail.webView).getLastLoadedUrl())).startsWith("儿童自行车 16寸 ¥"));
    }

    /**
     * Signed in, bb/idle/post: a picture handed back by the picker, a title, the category page's pick, the prices,
     * an address picked on the address page and the rules ticked; 发布 uploads the picture and posts the item, which
     * then heads the home.
     */
    @Test
    public void aPostedItemWithAPictureHeadsTheHome() throws Exception {
        Screens.signIn(server, 20001);
        Activity post = Screens.open("minebex://bb/idle/post");
        File picture = new File(post.getCacheDir(), "scooter.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pick_extra_out_array", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        ((EditText) post.findViewById(com.valsaro.minebex.idle.R.id.edt_product_title)).setText("九成新儿童滑板车");
        pick(post, "必填分类", "童装童鞋", "确定");
        tapText(post.getWindow().getDecorView(), "价格");
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(com.valsaro.minebex.idle.R.id.et_price)).setText("88");
        ((EditText) price.findViewById(com.valsaro.minebex.idle.R.id.et_price_ori)).setText("199");
        tapText(price.getWindow().getDecorView(), "完成");
        pick(post, "选择售后地址", "王小雨", "王小雨");
        ((CheckBox) post.findViewById(com.valsaro.minebex.idle.R.id.cb_rule)).setChecked(true);
        tapText(post.getWindow().getDecorView(), "发布");
        Screens.await(post::isFinishing);

        WebViewActivity home = (WebViewActivity) Screens.open("minebex://bb/idle/home?url="
                + Uri.encode("http://m.shop.example/n/idle/index.html"));
        String shown = shown(fetch(shadowOf(home.webView).getLastLoadedUrl()));
        assertTrue(shown, shown.startsWith("闲置 九成新儿童滑板车 ¥88"));
    }

    /** Taps a row of the post page, and on the page it opens, once it shows the text, the word; hands its result back. */
    private static void pick(Activity post, String row, String shows, String word) throws InterruptedException {
        tapText(post.getWindow().getDecorView(), row);
        Intent intent = shadowOf(post).getNextStartedActivity();
        Activity page = Screens.start(intent);
        Screens.await(() -> Screens.texts(page).contains(shows));
        tapText(page.getWindow().getDecorView(), word);
        shadowOf(post).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** A page's text as the web view shows it (the start command prints the same). */
    private static String shown(String html) {
        return html.replaceAll("(?s)<script.*?</script>|<title>.*?</title>", "").replaceAll("<[^>]*>", " ")
                .replaceAll("\\s+", " ").trim();
    }

    /**
     * Signed in, an item's page offers 举报: the report page lists the reasons the config names, and the one tapped is
     * sent; the page closes on the server's answer.
     */
    @Test
    public void aReasonChosenOnTheReportPageReportsTheItem() throws Exception {
        Screens.signIn(server, 20001);
        ConfigPoller.getInstance().fetchConfig();
        Screens.await(() -> {
            ConfigModel config = ConfigManager.getInstance().getConfig(ConfigModel.class);
            return config != null && config.report != null;
        });
        Activity detail = Screens.open("minebex://bb/idle/detail?iid=9002&url="
                + Uri.encode("http://m.shop.example/n/idle/detail.html?iid=9002"));
        tapText(detail.getWindow().getDecorView(), "举报");
        Activity report = Screens.start(shadowOf(detail).getNextStartedActivity());
        assertFalse(report.isFinishing());
        Screens.await(() -> Screens.texts(report).contains("价格不实"));
        tapText(report.getWindow().getDecorView(), "价格不实");
        report.findViewById(com.valsaro.minebex.idle.R.id.btn_submit).performClick();
        Screens.await(report::isFinishing);
        assertEquals("举报成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the view that shows the text: the nearest one that takes the tap, as a user finds it. */
    private static void tapText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no view shows " + text, found.isEmpty());
        View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static String fetch(String url) throws Exception {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
        try (InputStream in = new URL(url).openConnection(proxy).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
