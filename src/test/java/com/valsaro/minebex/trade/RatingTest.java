package com.valsaro.minebex.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.order.model.OrderConfirm;
import com.valsaro.minebex.order.rating.EvlauateActivity;
import com.valsaro.minebex.order.request.ConfirmOrderRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/**
 * Job 14, rating (bb/trade/order_rate_add, append_rate): a received order is rated on its rating page, the order list
 * then offers to append to the rating, and once appended offers neither. The rating's share page (bb/trade/rate_result)
 * shows the user's invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {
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
    public void aReceivedOrderIsRatedAndThenItsRatingAppended() throws Exception {
        OrderTest.signInVerified();
        OrderTest.buy(1002);
        ConfirmOrderRequest confirm = new ConfirmOrderRequest();
        confirm.setOid("880001");
        Screens.send(confirm, OrderConfirm.class);

        Activity rate = Screens.open("minebex://bb/trade/order_rate_add?oid=880001");
        // the lines to rate come with the page's title the server gives
        Screens.await(() -> rate.findViewById(R.id.rb_rating) != null);
        assertTrue(Screens.text(rate), Screens.text(rate).contains("评价晒单"));
        ((EditText) rate.findViewById(R.id.et_rating)).setText("鞋底很软，宝宝爱穿");
        // a line without stars is scrolled to and named, the page staying
        rate.findViewById(R.id.btn_submit).performClick();
        assertEquals(rate.getString(R.string.toast_no_rating), ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.rb_rating)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.rb_seller)).setRating(5);
        ((RatingBar) rate.findViewById(R.id.rb_shipment)).setRating(5);
        rate.findViewById(R.id.btn_submit).performClick();
        Screens.await(rate::isFinishing);
        assertEquals(EvlauateActivity.class.getName(), shadowOf(rate).getNextStartedActivity().getComponent().getClassName());

        Activity list = Screens.open("minebex://bb/trade/order_list");
        Screens.await(() -> Screens.shows(list, "追加评价"));

        Activity append = Screens.open("minebex://bb/trade/append_rate?oid=880001");
        ((EditText) append.findViewById(R.id.et_rating)).setText("穿了一个月，没有开胶");
        append.findViewById(R.id.btn_submit).performClick();
        Screens.await(append::isFinishing);
        // the order offers no rating any more
        Activity again = Screens.open("minebex://bb/trade/order_list");
        Screens.await(() -> Screens.shows(again, "删除订单"));
        assertNull(Screens.find(again.getWindow().getDecorView(), "追加评价"));
    }

    @Test
    public void theRatingsSharePageShowsTheUsersInvitationAndItsChannels() throws Exception {
        Screens.signIn(server, 20001);
        Activity share = Screens.open("minebex://bb/trade/rate_result?title=" + android.net.Uri.encode("评价成功"));
        // the captain's own code, which gives a friend the fan coupon
        Screens.await(() -> Screens.text(share).contains("评价已发表，好友填写你的邀请码FFL，领10元现金券"));
        assertTrue(Screens.text(share), Screens.text(share).contains("微信好友") && Screens.text(share).contains("短信"));
    }
}
