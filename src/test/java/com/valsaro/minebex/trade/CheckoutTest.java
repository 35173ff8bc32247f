package com.valsaro.minebex.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.trade.coupon.CouponActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.apiserver.ApiServer;

/**
 * Job 13, checkout and pay (bb/trade/pay): the pay page shows the address, the lines, the coupon and the totals the
 * server computed; submitting creates the order, and paying through a channel ends on the app's pay-failed page,
 * from which paying again ends there too; a coupon chosen on the coupon page changes the totals.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.start();
    }

    @AfterClass
    public static void stopServer() {
        Screens.stop(server);
    }

    static String rows(Activity activity) {
        return Screens.rows(activity.getWindow().getDecorView()).toString();
    }

    @Test
    public void checkoutCreatesTheOrderAndAChannelPaymentEndsUnpaid() throws Exception {
        Screens.signIn(server, 20001);
        int cartId = CartTest.add(1001, 1);
        Activity pay = Screens.open("minebex://bb/trade/pay?cart_ids=" + cartId + "&nums=1");
        Screens.await(() -> rows(pay).contains("实付款 ¥64.00"));
        String page = rows(pay);
        assertTrue(page, page.contains(" 13800000001") && page.contains("纯棉婴儿连体衣 x1"));
        assertTrue(page, page.contains("商品金额¥59.00") && page.contains("运费¥10.00") && page.contains("优惠券-¥5.00"));

        pay.findViewById(R.id.btn_pay_order_container).performClick();
        Screens.await(() -> rows(pay).contains("支付未完成"));
        assertTrue(rows(pay), rows(pay).contains("需付款 ¥64.00"));

        // pay again, now by WeChat Pay (its row checked): it ends on the same page, the order still unpaid
        View wechat = Screens.find(pay.getWindow().getDecorView(), "微信支付");
        while (!wechat.hasOnClickListeners()) {
            wechat = (View) wechat.getParent();
        }
        wechat.performClick();
        Screens.find(pay.getWindow().getDecorView(), "继续支付").performClick();
        Screens.await(() -> "未安装微信或版本较低, 不能使用微信支付".equals(ShadowToast.getTextOfLatestToast()));
        Screens.await(() -> !pay.isFinishing() && rows(pay).contains("支付未完成"));
        assertTrue(rows(pay), rows(pay).contains("订单编号："));
    }

    @Test
    public void aCouponChosenOnTheCouponPageChangesTheTotals() throws Exception {
        Screens.signIn(server, 20001);
        int cartId = CartTest.add(1004, 1);
        Activity pay = Screens.open("minebex://bb/trade/pay?cart_ids=" + cartId + "&nums=1");
        // the best coupon that applies to ¥129.00 of items is taken
        Screens.await(() -> rows(pay).contains("实付款 ¥114.00"));
        Screens.row(pay, "优惠券：满100减15").findViewById(R.id.rl_pay_with_coupon).performClick();
        Intent couponPage = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(CouponActivity.class.getName(), couponPage.getComponent().getClassName());

        Activity coupons = Screens.start(couponPage);
        Screens.await(() -> rows(coupons).contains("无门槛5元券"));
        Screens.row(coupons, "无门槛5元券").performClick();
        assertTrue(coupons.isFinishing());
        shadowOf(pay).receiveResult(couponPage, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        Screens.await(() -> rows(pay).contains("实付款 ¥124.00"));
        assertTrue(rows(pay), rows(pay).contains("优惠券：无门槛5元券 -¥5.00"));
    }
}
