/*
 * Static helpers that build intents or router URIs for the brand, martshow, item, login, web view
 * and search screens, and start most of them with the slide-in animation inherited from
 * IntentHelper. Martshow and oversea entries choose a route in priority order: first a jump target
 * handed to AdRouter, then a main URL opened in a web view, then the native screen. Item screens
 * all go through openItemDetail, which the shorter openEvent, openItem and openItemFromBrand
 * overloads call with null, 0, false or -1 for the arguments they do not take.
 */
package com.valsaro.minebex.martshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriRouter;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

public class BrandNavigator extends IntentHelper {

    public static void openBrand(Activity context, int iid) {
        Intent intent = getBrandIntent();
        // The brand screen is keyed by event_id only here; no mid or item id is set.
        intent.putExtra("event_id", iid);
        startActivityAnimFromLeft(context, intent);
    }

    public static void openBrandWithIid(Activity context, int evId, int iid) {
        Intent intent = getBrandIntent();
        intent.putExtra("event_id", evId);
        if (iid > 0) {
            intent.putExtra("iid", iid);
            openBrandDetail(context, 0, evId, iid, null, null, 0, 0, null, null, null);
        } else {
            openBrandDetail(context, 0, evId, iid, null, null, 0, 0, null, null, null);
        }

    }

    /**
     * Parameters are positional: iid is written as the mid extra and queryShopling as the iid
     * extra, so callers pass the merchant id first and the item id third.
     */
    public static void openBrandDetail(Activity context, int iid, int evId, int queryShopling, String logo, String brand, long beginTime, long endtime,
                                       String promotion, String title, String extra) {
        Intent intent = getBrandIntent();
        intent.putExtra("mid", iid);
        intent.putExtra("iid", queryShopling);
        intent.putExtra("event_id", evId);
        intent.putExtra("logo", logo);
        intent.putExtra("brand", brand);
        intent.putExtra("gmt_begin", beginTime);
        intent.putExtra("gmt_end", endtime);
        intent.putExtra("mj_promotion", promotion);
        intent.putExtra("title", title);
        startActivityAnimFromLeft(context, intent);
    }

    public static void openMartShow(Activity context, MartShow data, int width, int height) {
        // A queryshop of -1 adds no iid extra, and a null from sets neither the category extras
        // nor the big_brand extra.
        openMartShowDetail(context, data, null, -1, null, null,width, height);
    }

    public static void openMartShowFrom(Activity context, MartShow data, String from) {
        // Width and height of 0 are still written as extras.
        openMartShowDetail(context, data, from, -1, null, null,0, 0);
    }

    /**
     * data must be non-null, since its fields decide the route.
     */
    public static void openMartShowDetail(Activity context, MartShow data, String from, int queryshop, String catTitle, String catParams, int width, int height) {
        // A non-empty jumpTarget wins even when mMainUrl is also set; only the target string is
        // wrapped in an Ads object for AdRouter.
        if(!TextUtils.isEmpty(data.jumpTarget)){
            Ads ads = new Ads();
            ads.target = data.jumpTarget;
            AdRouter.openAd(ads,context);
        }else if (!TextUtils.isEmpty(data.mMainUrl)) {
            Intent webIntent = getWebViewIntent2(context);
            webIntent.putExtra("url", data.mMainUrl);
            webIntent.putExtra("title", data.mTitle);
            IntentHelper.startWebViewActivity(context, webIntent);
        } else {
            Intent intent;
            // Only the category_brand source adds the category title and params; both branches
            // start from the same brand intent.
            if(TextUtils.equals(from, "category_brand")){
                intent = getBrandIntent();
                intent.putExtra("cat_params", catParams);
                intent.putExtra("cat_title", catTitle);
            }else{
                intent = getBrandIntent();
            }
            intent.putExtra("mid", data.mMId);
            intent.putExtra("event_id", data.mEId);
            intent.putExtra("logo", data.mLogo);
            intent.putExtra("brand", data.mBrand);
            intent.putExtra("gmt_begin", data.mBeginTime);
            intent.putExtra("gmt_end", data.mEndTime);
            intent.putExtra("mj_promotion", data.mManJianPromotion);
            intent.putExtra("title", data.mTitle);
            intent.putExtra("main_img", data.mMainImg);
            intent.putExtra("width", width);
            intent.putExtra("height", height);
            intent.putExtra("promotion", data.mPromotion);
            // from is forwarded only when it equals big_brand, so other sources reach the brand
            // screen without it.
            if(TextUtils.equals(from, "big_brand")){
                intent.putExtra("from", from);
            }
            // -1 is the sentinel for no item id; any other value, 0 included, is passed as iid.
            if (queryshop !=-1) {
                intent.putExtra("iid", queryshop);
            }
            startActivityAnimFromLeft(context, intent);
        }
    }

    public static void openEvent(Activity context, int iid) {
        // A vid of 0 fails the vid > 0 check in openItemDetail, so no vid extra is set.
        openEventWithVid(context, iid, 0);
    }

    public static void openEventWithVid(Activity context, int iid, int vid) {
        openItem(context, iid, vid, null);
    }

    public static void openItem(Activity context, int iid, int vid,String h5Source) {
        // pss and tjss of -1 are written as they are into the sale count extras; a sum of 0 and a
        // null h5Source add nothing.
        openItemDetail(context, iid, vid, h5Source,0, false, null, null, null, -1, -1);
    }

    public static void openItemFromBrand(Activity context, int iid, int vid, boolean fromBrand, int pss, int tjss) {
        openItemDetail(context, iid, vid, null, 0, fromBrand, null, null, null, pss, tjss);
    }

    public static void openItemDetail(Activity context, int iid, int vid, String h5Source,int sum, boolean fromBrand,
                                      Objects objs, TuanItem data, String piid, int pss, int tjss) {
        Intent intent = getOverseaItemIntent(context);
        intent.putExtra("from_brand", fromBrand);
        intent.putExtra("iid", iid);
        intent.putExtra("mid_pid", piid);
        intent.putExtra("product_sale_num", pss);
        intent.putExtra("brand_sold_num", tjss);
        // When a TuanItem is given, its price, time, brand and stock fields are copied onto the
        // intent.
        if (data != null) {
            intent.putExtra("price", data.mPrice);
            intent.putExtra("discount", data.mDiscount);
            intent.putExtra("priceOri", data.mPriceOri);
            intent.putExtra("title", data.mTitle);
            intent.putExtra("img", data.mImage);
            intent.putExtra("gmt_begin", data.mBeginTime);
            intent.putExtra("gmt_end", data.mEndTime);
            intent.putExtra("eventType", data.mEventType);
            intent.putExtra("brand", data.mBrand);
            intent.putExtra("sale_totalnum", data.mSaleTotalNumber);
            intent.putExtra("tuan_total_num", data.mTotalStock);
            intent.putExtra("tuan_sold_num", data.mSaleNumber);
        }
        // Optional extras are added only under a condition: sum when non-zero, vid when positive,
        // h5_source when non-empty.
        if(sum!=0){
            intent.putExtra("sum", sum);
        }
        if (vid > 0) {
            intent.putExtra("vid", vid);
        }
        if(!TextUtils.isEmpty(h5Source)){
            intent.putExtra("h5_source", h5Source);
        }
        startActivityAnimFromLeft(context, intent);
    }

    public static void openOverseaShow(Activity context, OverseaMartShow data, String from, float realPay) {
        if(!TextUtils.isEmpty(data.jumpTarget)){
            Ads ads = new Ads();
            ads.target = data.jumpTarget;
            AdRouter.openAd(ads,context);
        }else if (!TextUtils.isEmpty(data.mMainUrl)) {
            Intent intent = getWebViewIntent2(context);
            intent.putExtra("url", data.mMainUrl);
            intent.putExtra("title", data.mTitle);
            IntentHelper.startWebViewActivity(context, intent);
        } else {
            // The native branch logs a click event and passes the whole model serialized in the
            // bundle. The URI carries mid from mEId, topId fixed at 0, and realPay formatted with
            // %f, so 12.5 becomes 12.500000.
            MobclickAgent.onEvent(context, "kOverseaMartshowClicks");
            Bundle b = new Bundle();
            b.putSerializable("oversea_info", data);
            HBRouter.open(context, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d&cent=%f", data.mEId, 0, realPay), b);
        }
    }

    public static Intent getOverseaItemIntent(Context context) {
        return UriRouter.createViewIntent("minebex://oversea_item_detail");
    }

    public static Intent getLoginIntent2(Context context) {
        return UriRouter.createViewIntent("minebex://login");
    }

    public static Intent getWebViewIntent2(Context context) {
        return UriRouter.createViewIntent("minebex://webview");
    }

    public static Intent getCollectionIntent() {
        return UriRouter.createViewIntent("minebex://my_collection");
    }

    /**
     * 跳转登录
     *
     * @return 返回值表示是否跳转了登录，true 未登录， false 已登录
     */
    public static boolean requireLogin(Activity context) {
        // Returns true when the user was sent to login after a toast; false means the user is
        // logged in and nothing was started.
        boolean showLogin = false;
        if (!UserManager.isLoggedIn()) {
            showLogin = true;
            ToastUtils.showToast("请先登录");
            Intent intent = getLoginIntent2(context);
            startActivityAnimFromLeft(context, intent);
        }
        return showLogin;
    }

    public static void openMartTab(Activity context, int type) {
        Intent intent = getHomeActivityIntent(context);
        intent.putExtra("tab", type);
        IntentHelper.startActivityAnimFromLeft(context, intent);
    }

    public static void openMart(Activity context) {
        // Opens the home activity on tab 0.
        openMartTab(context, 0);
    }

    public static Intent getCategoryIntent() {
        return UriRouter.createViewIntent("minebex://category_mart");
    }
    
    public static void openSearch(Activity activity, String from) {
        // from is appended to the source query parameter as given, without encoding.
        HBRouter.open(activity, "minebex://bb/search/main_category" + "?source=" + from);
    }
}
