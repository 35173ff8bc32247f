package com.valsaro.minebex.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.valsaro.minebex.message.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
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

    /** A page's text as the web view shows it (the start command prints the same). */
    private static String shown(String html) {
        return html.replaceAll("(?s)<script.*?</script>|<title>.*?</title>", "").replaceAll("<[^>]*>", " ")
                .replaceAll("\\s+", " ").trim();
    }

    private static String fetch(String url) throws Exception {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
        try (InputStream in = new URL(url).openConnection(proxy).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
