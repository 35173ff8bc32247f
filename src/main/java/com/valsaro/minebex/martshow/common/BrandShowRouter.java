package com.valsaro.minebex.martshow.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.pintuan.utils.ActivityJumper;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriHelper;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * Navigation helpers for brand show, oversea and related pages.
 */
public final class BrandShowRouter extends PageNavigator {

    /**
     * Opens the brand page with only the event id, so the target page receives none of the mart
     * show fields.
     */
    public static void openBrandEvent(Activity activity, int eventId) {
        Intent intent = UriHelper.createViewIntent("minebex://brand");
        intent.putExtra("event_id", eventId);
        startActivityWithAnim2(activity, intent);
    }

    public static void openBrandEventItem(
            Activity activity, int eventId, int iid) {
        Intent intent = UriHelper.createViewIntent("minebex://brand");
        intent.putExtra("event_id", eventId);
        if (iid > 0) {
            intent.putExtra("iid", iid);
        }

        // The started intent always carries iid, even zero or negative, and passes zero times and
        // null strings for the show fields that startMartShow would fill from a MartShow.
        Intent intent2 = UriHelper.createViewIntent("minebex://brand");
        intent2.putExtra("mid", 0);
        intent2.putExtra("iid", iid);
        intent2.putExtra("event_id", eventId);
        intent2.putExtra("logo", (String) null);
        intent2.putExtra("brand", (String) null);
        intent2.putExtra("gmt_begin", 0L);
        intent2.putExtra("gmt_end", 0L);
        intent2.putExtra("mj_promotion", (String) null);
        intent2.putExtra("title", (String) null);
        startActivityWithAnim2(activity, intent2);
    }

    /**
     * iw and ih are forwarded as the "width" and "height" extras; no iid or category values are
     * sent.
     */
    public static void openMartShow(Activity activity, MartShow martShow, int iw, int ih) {
        startMartShow(activity, martShow, null, -1, null, null, iw, ih);
    }


    /**
     * Image size is passed as 0 by 0 here. Passing "category_brand" as from adds null category
     * extras, and "big_brand" is the only value forwarded as the "from" extra.
     */
    public static void openMartShowFrom(
            Activity activity, MartShow martShow, String from) {
        startMartShow(activity, martShow, from, -1, null, null, 0, 0);
    }

    /**
     * iid uses -1 to mean none; both public callers pass -1, so the "iid" extra is never set
     * through them.
     */
    private static void startMartShow(
            Activity activity, MartShow martShow, String from, int iid, String catTitle, String catParams,
            int imageWidth, int imageHeight) {
        // Returning after each redirect keeps a show that has both a jump target and a main URL
        // from opening twice.
        if (!TextUtils.isEmpty(martShow.jumpTarget)) {
            Ads ads = new Ads();
            ads.target = martShow.jumpTarget;
            AdRouter.openAd(ads, activity);
            return;
        }
        if (!TextUtils.isEmpty(martShow.mMainUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", martShow.mTitle);
            bundle.putString("url", martShow.mMainUrl);
            HBRouter.open(activity, "minebex://bb/base/webview", bundle);
            return;
        }
        Intent intent;
        // Both branches use the same URI; the category branch only adds the two category extras.
        if (TextUtils.equals(from, "category_brand")) {
            intent = UriHelper.createViewIntent("minebex://brand");
            intent.putExtra("cat_params", catParams);
            intent.putExtra("cat_title", catTitle);
        } else {
            intent = UriHelper.createViewIntent("minebex://brand");
        }
        intent.putExtra("mid", martShow.mMId);
        intent.putExtra("event_id", martShow.mEId);
        intent.putExtra("logo", martShow.mLogo);
        intent.putExtra("brand", martShow.mBrand);
        intent.putExtra("gmt_begin", martShow.mBeginTime);
        intent.putExtra("gmt_end", martShow.mEndTime);
        intent.putExtra("mj_promotion", martShow.mManJianPromotion);
        intent.putExtra("title", martShow.mTitle);
        intent.putExtra("main_img", martShow.mMainImg);
        intent.putExtra("width", imageWidth);
        intent.putExtra("height", imageHeight);
        intent.putExtra("promotion", martShow.mPromotion);
        if (TextUtils.equals(from, "big_brand")){
            intent.putExtra("from", from);
        }
        if (iid != -1) {
            intent.putExtra("iid", iid);
        }
        startActivityWithAnim2(activity, intent);
    }

    /**
     * cent is written into the route with %f under the default locale, so 0.5 becomes "0.500000";
     * topId is always 0 and the whole OverseaMartShow travels serialized in the bundle.
     */
    public static void openOverseaMartShow(Activity activity, OverseaMartShow martShow, float cent) {
        if (!TextUtils.isEmpty(martShow.jumpTarget)) {
            Ads ads = new Ads();
            ads.target = martShow.jumpTarget;
            AdRouter.openAd(ads, activity);
            return;
        }
        if (!TextUtils.isEmpty(martShow.mMainUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", martShow.mTitle);
            bundle.putString("url", martShow.mMainUrl);
            HBRouter.open(activity, "minebex://bb/base/webview", bundle);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("oversea_info", martShow);
        HBRouter.open(activity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d&cent=%f",
                martShow.mEId, 0, cent), bundle);
    }


    /**
     * Returns true when there is no session, after a short toast and starting the login page, so
     * the caller should stop its action; returns false and does nothing when a session exists.
     */
    public static boolean requireLogin(Activity activity) {
        if (!UserSessionManager.hasSession()) {
            ToastUtils.showShortToast("请先登录");
            Intent intent = UriHelper.createViewIntent("minebex://login");
            startActivityWithAnim2(activity, intent);
            return true;
        } else {
            return false;
        }
    }

    public static void openSimilarItems(Activity activity, int iid, String type, long eventId, String sceneId) {
        // Builds an explicit intent from the router's registered class name. It starts through
        // ActivityJumper rather than startActivityWithAnim2.
        Intent intent = new Intent(activity, HBRouter.getActivityName("minebex://bb/trade/similar_items"));
        intent.putExtra("iid", iid);
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        intent.putExtra("event_id", eventId);
        intent.putExtra("scene_id", sceneId);
        ActivityJumper.startActivityWithAnim(activity, intent);
    }

    /**
     * Opens the oversea item page with fixed defaults: not from a brand, no mid_pid and -1 for
     * both sale counts.
     */
    public static void openOverseaItemDetail(
            Activity activity, int iid) {
        Intent intent = UriHelper.createViewIntent("minebex://oversea_item_detail");
        intent.putExtra("from_brand", false);
        intent.putExtra("iid", iid);
        intent.putExtra("mid_pid", (String) null);
        intent.putExtra("product_sale_num", -1);
        intent.putExtra("brand_sold_num", -1);
        if (!TextUtils.isEmpty(null)){
            intent.putExtra("h5_source", (String) null);
        }
        startActivityWithAnim2(activity, intent);
    }

    /**
     * Sends tab index 0 with the intent built by PageNavigator.createPathIntent.
     */
    public static void openMainTab(Activity activity) {
        Intent intent = PageNavigator.createPathIntent((Context) activity);
        intent.putExtra("tab", 0);
        startActivityWithAnim2(activity, intent);
    }

}
