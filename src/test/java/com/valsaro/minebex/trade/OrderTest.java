package com.valsaro.minebex.trade;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.corebusiness.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.apiserver.ApiServer;

/**
 * Job 14, orders (bb/trade/order_list, order_detail, shippment_check): the order paid at checkout shows in the list
 * by its state with the actions that state allows; its detail and parcel show; confirming receipt moves it on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.start();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stop(server);
    }

    /** Signs the first user in, his phone verified (the pay page asks for that before paying from the balance). */
    static void signInVerified() throws Exception {
        Screens.signIn(server, 20001);
        MinebexUserInfo info = UserSessionManager.getUserInfo();
        info.mMultiSign = new MinebexUserInfo.MultiSign();
        info.mMultiSign.mTelephoneVerified = true;
        info.mMultiSign.mEmailVerified = true;
        UserSessionManager.saveUserInfo(info);
    }

    /** Checks one item out of the cart through the pay page, paying from the balance, until the result shows. */
    static void buy(int iid) throws Exception {
        int cartId = CartTest.add(iid, 1);
        Activity pay = Screens.open("minebex://bb/trade/pay?cart_ids=" + cartId + "&nums=1");
        Screens.await(() -> CheckoutTest.rows(pay).contains("余额支付"));
        pay.findViewById(R.id.btn_pay_order_container).performClick();
        Screens.await(() -> Screens.text(pay).contains(pay.getString(R.string.title_pay_result)));
    }

    @Test
    public void thePaidOrderShowsInTheListAndItsDetailAndConfirmingReceiptMovesItOn() throws Exception {
        signInVerified();
        buy(1002);

        Activity list = Screens.open("minebex://bb/trade/order_list");
        Screens.await(() -> Screens.rows(list.getWindow().getDecorView()).toString().contains("宝宝学步鞋"));
        String rows = Screens.rows(list.getWindow().getDecorView()).toString();
        assertTrue(rows, rows.contains("卖家已发货") && rows.contains("共1件商品 实付款：¥84.00")
                && rows.contains("查看物流 确认收货"));

        // a tap on the order's product opens its detail
        View product = Screens.find(list.getWindow().getDecorView(), "x1");
        while (!product.hasOnClickListeners()) {
            product = (View) product.getParent();
        }
        product.performClick();
        Activity detail = Screens.start(shadowOf(list).getNextStartedActivity());
        Screens.await(() -> Screens.text(detail).contains("宝宝学步鞋"));
        assertTrue(Screens.text(detail), Screens.text(detail).contains("卖家已发货"));

        Activity parcel = Screens.open("minebex://bb/trade/shippment_check?oid=880001");
        Screens.await(() -> Screens.text(parcel).contains("SF1000880001"));

        ShadowDialog.reset();
        Screens.find(list.getWindow().getDecorView(), "确认收货").performClick();
        Screens.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.find(dialog.getWindow().getDecorView(), "确认收货").performClick();
        Screens.await(() -> !Screens.rows(list.getWindow().getDecorView()).toString().contains("卖家已发货"));
        rows = Screens.rows(list.getWindow().getDecorView()).toString();
        assertTrue(rows, rows.contains("宝宝学步鞋") && rows.contains("评价") && !rows.contains("确认收货"));
    }
}
