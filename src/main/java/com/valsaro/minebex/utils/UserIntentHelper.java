package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.mine.collect.MyCollectionActivity;
import com.valsaro.minebex.mine.withdraw.WithdrawActivity;
import com.valsaro.minebex.model.OverseaMartShow;
import com.valsaro.minebex.module.tuan.model.TuanItem;

/**
 * 用户相关页面的跳转
 */
public class UserIntentHelper extends IntentHelper {
	public static void jumpToOrderList(Activity context, int position) {
		// A logged-in user gets the order list with the tab position in the int extra "type".
		// Otherwise the user gets a string-resource toast and the login screen, much as
		// IntentHelper.needJumpToLogin does.
		if (UserManager.isLoggedIn()) {
			Intent intent = IntentHelper.getOrderListIntent(context);
			intent.putExtra("type", position);
			startActivityAnimFromLeft(context, intent);
		} else {
			ToastUtils.showToast(R.string.tips_login_first);
			IntentHelper.startActivityAnimFromLeft(context, getLoginIntent(context));
		}
	}

    public static void jumpToC2CProfile(Activity context, String uid) {
        // A null or empty uid aborts with a toast. Unlike IntentHelper.jumpToC2CMemberProfile,
        // this sets no SINGLE_TOP flag and no position or tab.
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.showToast("跳转失败，Uid为空！");
        } else {
            Intent intent = UriRouter.createViewIntent("minebex://c2c_profile");
            intent.putExtra("uid", uid);
            intent.putExtra("test_page", context.getClass().getName());
            IntentHelper.startActivityAnimFromLeft(context, intent);
        }
    }

    public static void jumpToC2CFindFriends(Activity context) {
        Intent intent = UriRouter.createViewIntent("minebex://c2c_find_friends");
        IntentHelper.startActivityAnimFromLeft(context, intent);
    }


    /**
     * 跳转到我的tab
     *
     * @param context
     */
    public static void jumpToMineTab(Activity context) {
        jumpToTab(context, 3);
    }

    /**
     * 跳转到购物车tab
     *
     * @param context
     */
    public static void jumpToCartTab(Activity context) {
        jumpToTab(context, 2);
    }



    /**
     * 打开玩购
     */
    public static void openWego(Activity context) {
        HBRouter.open(context, "minebex://bb/c2c/wego");
    }

    /**
     * 打开玩购
     */
    public static void openWegoPage(Activity context) {
        // Opens the same route as openWego.
        HBRouter.open(context, "minebex://bb/c2c/wego");
    }

    public static void jumpToHomeTabDefault(Activity context) {
        jumpToTab(context, 0);
    }

    /**
     * 跳转到首页tab
     *
     * @param context
     */
    public static void jumpToTab(Activity context, int tab) {
        // Same as IntentHelper.jumpToHomeTab: the index goes in the "tab" extra of the home
        // intent, and the wrappers above use 3 for mine, 2 for cart and 0 for home.
        Intent intent = IntentHelper.getHomeActivityIntent(context);
        intent.putExtra("tab", tab);
        startActivityAnimFromLeft(context, intent);
    }

    /**
     * 跳转到商品详情页
     *
     * @param context
     * @param iid
     */
    public static void jumpToProduct(Activity context, int iid) {
        // An sid of -1 means no shop, because jumpToItemDetail sends the sid only when it is
        // positive.
        jumpToProduct(context, iid, -1);
    }

    /**
     * 跳转到商品详情页
     *
     * @param context
     * @param iid
     * @param sid
     */
    public static void jumpToProduct(Activity context, int iid, int sid) {
        jumpToProductWithSource(context, iid, sid, null);
    }

    /**
     * 跳转到商品详情页，拼团商品
     *
     * @param context
     * @param iid
     * @param sid
     * @param type
     */
    public static void jumpToProductWithTuan(Activity context, int iid, int sid, int type, TuanItem tuanItem) {
        // The tuan item is passed through so its stock and sold counts are sent along with the
        // product route.
        jumpToProductFull(context, iid, sid, null, type, false, null, tuanItem, null);
    }

    /**
     * 跳转到商品详情页，增加参数h5_source标识进入该页面的方式
     * @param context
     * @param iid
     * @param sid
     * @param src
     */
    public static void jumpToProductWithSource(Activity context, int iid, int sid, String src) {
        // src is forwarded as h5_source, which the route bundle carries even when it is null.
        jumpToProductFull(context, iid, sid, src, 0, false, null, null, null);
    }

    /**
     * 跳转到商品详情页的万能参数
     * @param context
     * @param iid
     * @param sid
     * @param src
     * @param type
     * @param from_brand
     * @param item
     * @param tuanItem
     * @param originIid
     */
    public static void jumpToProductFull(Activity context, int iid, int sid, String src, int type, boolean from_brand,
                                         OverseaMartShow item, TuanItem tuanItem, String originIid) {
        // The two -1 arguments mark unknown counts, so sale and brand sold counts are never sent
        // from this class, and the pintuan token stays null.
        IntentHelper.jumpToItemDetail(context, iid, sid, src, type, from_brand, item, tuanItem, originIid, -1, -1);
    }
    /**
     * 跳转到品牌集合页
     * @param context
     * @param eventId
     * @param iid
     */
    public static void jumpToBrandEvent(Activity context, int eventId, int iid) {
        // Only the event id and iid come from the caller; mid and the time bounds default to 0 and
        // the text fields to null.
        jumpToBrand(context, 0, eventId, iid, null, null, 0, 0, null, null, null);
    }

    public static void jumpToBrand(Activity context, int mid, int event_id, int iid, String logo, String brand, long gmt_begin, long gmt_end, String mj_promotion, String activity_text, String img) {
        // Extras keep their types: ints for mid, event_id and iid, and longs for gmt_begin and
        // gmt_end. activity_text travels under "title".
        Intent intent = IntentHelper.getBrandIntent();
        intent.putExtra("mid", mid);
        intent.putExtra("event_id", event_id);
        intent.putExtra("iid", iid);
        intent.putExtra("logo", logo);
        intent.putExtra("brand", brand);
        intent.putExtra("gmt_begin", gmt_begin);
        intent.putExtra("gmt_end", gmt_end);
        intent.putExtra("mj_promotion", mj_promotion);
        intent.putExtra("title", activity_text);
        startActivityAnimFromLeft(context, intent);
    }

    public static void openCoupon(Activity activity){
        HBRouter.open(activity, "minebex://bb/user/coupon");
    }

	/**
	 * 跳转到用户优惠券列表
	 * @param context
	 */
	public static void openCouponList(Activity context) {
        HBRouter.open(context, "minebex://bb/user/coupon");
	}

	/**
	 * 打开退款详情页
	 * @param activity
	 * @param refundId
	 */
	public static void openRefundDetail(Activity activity, int refundId) {
		// refundId is appended to the route query as decimal text.
		HBRouter.open(activity, "minebex://bb/trade/refund_detail?id=" + refundId);
	}

    public static void jumpToOrderDetail(Activity context, String orderId) {
        Intent intent = IntentHelper.getOrderDetailIntent(context);
        intent.putExtra("oid", orderId);
        startActivityAnimFromLeft(context, intent);
    }

    /**
     * 跳转到提现
     *
     * @param context
     */
    public static void jumpToWithdraw(Activity context) {
        // Started by explicit class rather than by URI, with the int extra type set to 0.
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("type", 0);
        startActivityAnimFromLeft(context, intent);
    }

    /**
     * 打开用户基本信息页
     * @param context
     */
    public static void openUserProfile(Activity context) {
        HBRouter.open(context, "minebex://bb/user/profile");
    }

    /**
     * 打开web页面
     * @param context
     */
    public static void openWebPage(Activity context, String title, String url) {
        // Launched through startWebViewActivity, so the calling activity is recorded for
        // finishAllWebViewActivities. The title is added only when non-empty, while the url is
        // always put.
        Intent intent = new Intent(context, WebViewActivity.class);

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        intent.putExtra("url", url);
        startWebViewActivity(context, intent);
    }

    public static void openDeliveryAddress(Activity context) {
        // Formats address_type=1 into the route query.
        HBRouter.open(context, String.format("minebex://bb/user/delivery_address?address_type=%d", Integer.valueOf(1)));
    }


    /**
     * 打开我的贝壳
     * @param activity
     */
    public static void openShell(Activity activity){
        HBRouter.open(activity,String.format("minebex://bb/user/shell"));
    }

    /**
     * 跳转到购物车
     *
     * @param context
     */
    public static void jumpToCartPage(Activity context) {
        startActivityAnimFromLeft(context, getCartIntent(context));
    }

	public static void jumpToMyCollection(Activity activity, int ItemOrShop) {
		// Started by explicit class, with ItemOrShop passed in the int extra "type".
		Intent intent = new Intent(activity, MyCollectionActivity.class);
		intent.putExtra("type", ItemOrShop);
		startActivityAnimFromLeft(activity, intent);
	}

    public static Intent getCategoryMartIntent() {
        return UriRouter.createViewIntent("minebex://category_mart");
    }
}
