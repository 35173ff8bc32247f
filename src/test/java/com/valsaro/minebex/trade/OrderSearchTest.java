package com.valsaro.minebex.trade;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.valsaro.minebex.corebusiness.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.apiserver.ApiServer;

/**
 * Job 14, order search (bb/trade/order_search, order_search_result): a word of a bought item's title finds its order,
 * shown with its state and sum; a word no order holds shows the search's empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.start();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stop(server);
    }

    @Test
    public void aWordOfAnItemsTitleFindsItsOrder() throws Exception {
        OrderTest.signInVerified();
        OrderTest.buy(1002);

        Activity result = search("学步");
        Screens.await(() -> Screens.rows(result.getWindow().getDecorView()).toString().contains("宝宝学步鞋"));
        String rows = Screens.rows(result.getWindow().getDecorView()).toString();
        assertTrue(rows, rows.contains("卖家已发货") && rows.contains("共1件商品 实付款：¥84.00"));

        Activity none = search("奶粉罐");
        Screens.await(() -> Screens.text(none).contains(none.getString(R.string.order_search_result_empty)));
    }

    /** Types the word on the search page and starts the result page it opens. */
    private static Activity search(String word) {
        Activity search = Screens.open("minebex://bb/trade/order_search");
        ((EditText) search.findViewById(R.id.input)).setText(word);
        search.findViewById(R.id.search_do).performClick();
        return Screens.start(shadowOf(search).getNextStartedActivity());
    }
}
