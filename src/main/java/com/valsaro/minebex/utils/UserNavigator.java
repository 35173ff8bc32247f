/*
 * Subclasses PageNavigator, so its static helpers are called unqualified here, and adds entry
 * points for account, order, coupon, cart and product pages. Each one opens a router URL with
 * HBRouter.open, builds an intent and starts it with the slide-in transition, or forwards to
 * PageNavigator.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.mine.wallet.BrandCouponActivity;
import com.valsaro.minebex.mine.withdraw.WithdrawActivity;
import com.valsaro.minebex.module.tuan.model.TuanItem;

public final class UserNavigator extends PageNavigator {
    // 前往订单列表
    public static void openAccountPage(Activity activity, int position) {
        // With a session, opens the order list with type set to position. Without one, shows the
        // log-in tip from a string resource and opens the login page, much as
        // redirectIfNotLoggedIn does.
        if (UserSessionManager.hasSession()) {
            Intent intent = createSecondaryIntent(activity);
            intent.putExtra("type", position);
            startActivityWithAnim2(activity, intent);
        } else {
            ToastUtils.showShortToastRes(R.string.tips_login_first);
            startActivityWithAnim2(activity, createLoginIntent(activity));

        }
    }

    public static void openTabThree(Activity context) {
        openTabIndex(context, 3);
    }

    public static void openTabTwo(Activity context) {
        openTabIndex(context, 2);
    }

    /**
     * openWego and openWegoHome open the same route.
     */
    public static void openWego(Activity activity) {
        HBRouter.open(activity, "minebex://bb/c2c/wego");
    }

    public static void openWegoHome(Activity activity) {
        HBRouter.open(activity, "minebex://bb/c2c/wego");
    }


    public static void openTabZero(Activity context) {
        openTabIndex(context, 0);
    }

    /**
     * Same as PageNavigator.openTab; the public wrappers fix the index at 0, 2 or 3.
     */
    private static void openTabIndex(Activity activity, int position) {
        Intent intent = createPathIntent(activity);
        intent.putExtra("tab", position);
        startActivityWithAnim2(activity, intent);
    }

    /**
     * Example: openTuanProduct(a, 12, 34) sends iid "12" and sid "34" to the product route.
     * openTuanProductById passes -1 as the second value, which is not positive, so no sid is sent.
     */
    public static void openTuanProduct(Activity activity, int tuanId, int itemId) {
        openTuanProductWithSource(activity, tuanId, itemId, (String) null);
    }

    public static void openTuanProductWithItem(Activity activity, int tuanId, int itemId, TuanItem tuanItem) {
        openTuanProductInternal(activity, tuanId, itemId, null, false, tuanItem, null);
    }

    /**
     * hotItemIid is forwarded as the product iid and uid as its sid.
     */
    public static void openTuanProductWithSource(Activity activity, int hotItemIid, int uid, String h5Source) {
        openTuanProductInternal(activity, hotItemIid, uid, h5Source, false, null, null);
    }

    /**
     * Passes -1 for both sale counts, so neither is sent, and reaches the ten-argument
     * openProductDetail with a null pintuan token.
     */
    private static void openTuanProductInternal(Activity activity, int hot_item_iid, int iid, String h5_source, boolean fromBrand, TuanItem item, String momentIid) {
        PageNavigator.openProductDetail(activity, hot_item_iid, iid, h5_source, fromBrand, item, momentIid, -1, -1);
    }

    // 前往我的优惠券
    public static void openCoupon(Activity activity) {
        // openCoupon and openCouponPage open the same route.
        HBRouter.open(activity, "minebex://bb/user/coupon");
    }

    // 前往我的优惠券页面
    public static void openCouponPage(Activity activity) {
        HBRouter.open(activity, "minebex://bb/user/coupon");
    }

    // 前往品牌红包
    public static void openBrandCouponList(Activity activity) {
        Intent intent = new Intent(activity, BrandCouponActivity.class);
        startActivityWithAnim2(activity, intent);
    }

    // 前往售后详情
    public static void openRefundDetail(Activity activity, int refundId) {
        // refundId is appended to the query as id.
        HBRouter.open(activity, "minebex://bb/trade/refund_detail?id=" + refundId);
    }

    // 打开订单详情
    public static void openOrderDetailById(Activity activity, String orderId) {
        Intent intent = ChannelUtils.createIntent("minebex://order_detail");
        intent.putExtra("oid", orderId);
        startActivityWithAnim2(activity, intent);
    }

    // 前往提现页面
    public static void openWithdraw(Activity activity) {
        Intent intent = new Intent(activity, WithdrawActivity.class);
        intent.putExtra("type", 0);
        startActivityWithAnim2(activity, intent);
    }

    // 前往详细资料
    public static void openProfile(Activity activity) {
        HBRouter.open(activity, "minebex://bb/user/profile");
    }

    // 前往webview
    public static void openWebView(Activity activity, String title, String url) {
        // Launched through startActivityRecorded, so PageNavigator.restoreLastActivity can later
        // return to this caller. The title extra is set only when non-empty, while url is always
        // set.
        Intent intent = new Intent(activity, WebViewActivity.class);
        if (!TextUtils.isEmpty(title))
            intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivityRecorded(activity, intent);
    }

    // 前往地址管理
    public static void openDeliveryAddress(Activity activity) {
        // The address_type value 1 is formatted into the query string with %d.
        HBRouter.open(activity, String.format("minebex://bb/user/delivery_address?address_type=%d", Integer.valueOf(1)));
    }


    // 前往贝壳页面
    public static void openShell(Activity activity) {
        HBRouter.open(activity, String.format("minebex://bb/user/shell"));
    }

    // 前往购物车
    public static void openCart(Activity activity) {
        // Same cart route as the deprecated createCartIntent, started with the slide-in
        // transition.
        Intent intent = ChannelUtils.createIntent("minebex://cart");
        startActivityWithAnim2(activity, intent);
    }

    // 前往收藏夹
    public static void openFavorites(Activity activity, int type) {
        Bundle data = new Bundle();
        data.putInt("type", type);
        HBRouter.open(activity, "minebex://bb/user/my_favor");
    }

    public static Intent createCategoryMartIntent() {
        return ChannelUtils.createIntent("minebex://category_mart");
    }

    public static void openTuanProductById(Activity activity, int itemId) {
        openTuanProductWithSource(activity, itemId, -1, (String) null);
    }

    /**
     * Apart from event_id and iid, every extra is set to 0, 0L or null, so each key is present on
     * the intent.
     */
    public static void openBrandEvent(Activity activity, int event_id, int hot_item_iid) {
        Intent intent = ChannelUtils.createIntent("minebex://brand");
        intent.putExtra("mid", 0);
        intent.putExtra("event_id", event_id);
        intent.putExtra("iid", hot_item_iid);
        intent.putExtra("logo", (String) null);
        intent.putExtra("brand", (String) null);
        intent.putExtra("gmt_begin", 0L);
        intent.putExtra("gmt_end", 0L);
        intent.putExtra("mj_promotion", (String) null);
        intent.putExtra("title", (String) null);
        startActivityWithAnim2(activity, intent);
    }
}
