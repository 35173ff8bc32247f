package com.valsaro.minebex.oversea.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriRouter;
import com.umeng.analytics.MobclickAgent;

public class OverseaNavigator extends IntentHelper {

    public static void openItemDetail(Activity from, int iId) {
        jumpToItemDetail(from, iId, 0);
    }

    public static void openItemDetailWithExtra(Activity context, int iId, int share_id) {
        // Fills every other jumpToItemDetail argument with a zero, null, false or -1 default, so
        // only the item id and the share id vary.
        jumpToItemDetail(context, iId, 0, null, 0, false, null, null, null, share_id, -1, null);
    }

    public static void openBrandShow(Activity activity, int mid) {
        // topId is fixed at 0 and mid is formatted with %d, so mid 42 yields mid=42&topId=0.
        String url = String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", mid, 0);
        HBRouter.open(activity, url);
    }

    public static void openMartShow(Activity activity, OverseaMartShow show, String categoryType, float cent) {
        // A mart show with its own main URL opens as a web page titled with the show title.
        // Otherwise an analytics event is logged and the brand show route is used, with the whole
        // show attached in the bundle under oversea_info.
        if (!TextUtils.isEmpty(show.mMainUrl)) {
            Intent intent = createWebViewIntent(activity);
            intent.putExtra("url", show.mMainUrl);
            intent.putExtra("title", show.mTitle);
            startWebViewActivity(activity, intent);
        } else {
            MobclickAgent.onEvent(activity, "kOverseaMartshowClicks");
            Bundle bundle = new Bundle();
            bundle.putSerializable("oversea_info", show);
            // %f prints cent with six decimals, so 1.5 becomes cent=1.500000 in the route.
            String url = String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d&cent=%f", show.mEId, 0, cent);
            HBRouter.open(activity, url, bundle);
        }

    }

    public static Intent createLoginIntent(Context context) {
        // context is not used; the login intent depends only on the URI.
        return UriRouter.createViewIntent("minebex://login");
    }

    public static void openWebView(Activity context, String url) {
        Intent intent = createWebViewIntent(context);
        intent.putExtra("url", url);
        startWebViewActivity(context, intent);
    }

    public static Intent createWebViewIntent(Context context) {
        return UriRouter.createViewIntent("minebex://webview");
    }

    public static Intent createMyCollectionIntent() {
        return UriRouter.createViewIntent("minebex://my_collection");
    }

    /**
     * 检查是否需要登录
     *
     * @param activity
     * @return 是否未登录
     */
    public static boolean requireLogin(Activity activity) {
        // Returns true after showing a toast and starting the login screen when the user is logged
        // out, so callers should stop their own action when it returns true.
        if (!UserManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            startActivityAnimFromLeft(activity, createLoginIntent(activity));
            return true;
        }
        return false;
    }

    public static void openHomeTab(Activity mActivity, int tab) {
        // tab selects the home tab; openHome passes 0.
        Intent returnIntent = getHomeActivityIntent(mActivity);
        returnIntent.putExtra("tab", tab);
        startActivityAnimFromLeft(mActivity, returnIntent);
    }

    public static void openHome(Activity mActivity) {
        openHomeTab(mActivity, 0);
    }
}
