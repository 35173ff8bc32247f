package com.valsaro.minebex.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.trade.coupon.CouponActivity;
import com.valsaro.minebex.trade.payapi.WXOtherPayActivity;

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
 * from which paying again ends there too; pay-for-another opens the page that sends the order to a friend; a coupon
 * chosen on the coupon page changes the totals. A cash-coupon card's number activates its coupon on the coupon page
 * (bb/trade/cash_coupon); the installment page (bb/beidai/installment) shows the terms of an amount.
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
    public void payForAnotherSendsTheOrdersAmountToAFriend() throws Exception {
        // another user than the other tests', whose coupon this unpaid order keeps
        Screens.signIn(server, 20002);
        int cartId = CartTest.add(1001, 1);
        Activity pay = Screens.open("minebex://bb/trade/pay?cart_ids=" + cartId + "&nums=1");
        Screens.await(() -> rows(pay).contains("实付款 ¥"));
        String amount = rows(pay).replaceAll("(?s).*实付款 (¥[0-9.]+).*", "$1");
        View daifu = Screens.scrollTo(pay, "微信代理支付");
        while (!daifu.hasOnClickListeners()) {
            daifu = (View) daifu.getParent();
        }
        daifu.performClick();
        pay.findViewById(R.id.btn_pay_order_container).performClick();
        Screens.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity page = Screens.start(shadowOf(pay).getNextStartedActivity());
        assertEquals(WXOtherPayActivity.class, page.getClass());
        String shown = Screens.text(page);
        assertTrue(shown, shown.contains("纯棉婴儿连体衣 x1") && shown.contains("需付款 " + amount) && shown.contains("发给微信好友"));
        // back without a friend paying: the order stays unpaid
        page.onBackPressed();
        Screens.await(() -> rows(pay).contains("支付未完成"));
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

    @Test
    public void aCardsNumberActivatesItsCouponForOneUserOnly() throws Exception {
        Screens.signIn(server, 20002);
        Activity coupons = Screens.open("minebex://bb/trade/cash_coupon");
        Screens.await(() -> rows(coupons).contains("无门槛5元券"));
        activate(coupons, "BB00000000");
        Screens.await(() -> "券号不存在".equals(ShadowToast.getTextOfLatestToast()));
        activate(coupons, "BB20261001");
        Screens.await(() -> "激活成功".equals(ShadowToast.getTextOfLatestToast()) && rows(coupons).contains("卡券10元"));

        // the card's coupon went to that user: another user's try is refused
        Screens.signIn(server, 20001);
        Activity other = Screens.open("minebex://bb/trade/cash_coupon");
        Screens.await(() -> rows(other).contains("无门槛5元券"));
        activate(other, "BB20261001");
        Screens.await(() -> "该券号已被激活".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rows(other), !rows(other).contains("卡券10元"));
    }

    /** Types a card's number into the coupon page and taps 激活. */
    private static void activate(Activity coupons, String number) {
        ((EditText) coupons.findViewById(R.id.ed_coupon)).setText(number);
        coupons.findViewById(R.id.btn_check_coupon).performClick();
    }

    @Test
    public void theInstallmentPageShowsTheAmountsTermsWithinTheCreditLine() throws Exception {
        Screens.signIn(server, 20001);
        Activity terms = Screens.open("minebex://bb/beidai/installment?amount=8400");
        Screens.await(() -> Screens.text(terms).contains("12期"));
        String shown = Screens.text(terms);
        assertTrue(shown, shown.contains("¥84.00") && shown.contains("当前可用分期额度￥5000.00") && shown.contains("6期"));
        // the first term is chosen: a third of the amount and its fee a term; a term picked shows its own
        assertTrue(shown, shown.contains("每期¥28.42（含手续费¥0.42）"));
        View twelve = Screens.find(terms.getWindow().getDecorView(), "12期");
        twelve.performClick();
        assertTrue(Screens.text(terms), Screens.text(terms).contains("每期¥7.33（含手续费¥0.33）"));

        // beyond the credit line the gateway refuses, and the page offers no term
        Activity beyond = Screens.open("minebex://bb/beidai/installment?amount=600000");
        Screens.await(() -> Screens.text(beyond).contains("网络不给力"));
        assertTrue(Screens.text(beyond), !Screens.text(beyond).contains("3期"));
    }
}
