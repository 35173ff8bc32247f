package com.valsaro.minebex.activity;

import static org.junit.Assert.assertEquals;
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

/** The second-hand home (bb/idle/home) and an item's page (bb/idle/detail): H5 pages at the address their link names. */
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

    /** The home loads the page its link names, which lists the items newest first; an item's link opens its page. */
    @Test
    public void theHomeListsTheItemsAndAnItemsLinkOpensItsPage() throws Exception {
        String home = "http://m.shop.example/n/idle/index.html";
        WebViewActivity page = (WebViewActivity) Screens.open("minebex://bb/idle/home?url=" + Uri.encode(home));
        assertEquals(home, shadowOf(page.webView).getLastLoadedUrl());
        String html = fetch(home);
        assertTrue(html.indexOf("儿童自行车 16寸") < html.indexOf("九成新婴儿推车"));

        Matcher link = Pattern.compile("href=\"(minebex://bb/idle/detail[^\"]*)\"").matcher(html);
        assertTrue(link.find());
        WebViewActivity detail = (WebViewActivity) Screens.open(link.group(1).replace("&amp;", "&"));
        assertTrue(fetch(shadowOf(detail.webView).getLastLoadedUrl()).contains("<h1>儿童自行车 16寸</h1>"));
    }

    private static String fetch(String url) throws Exception {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
        try (InputStream in = new URL(url).openConnection(proxy).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
