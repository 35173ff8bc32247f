package com.valsaro.minebex.martshow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.ChannelUtils;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

public class MartShowRouter extends RouteNavigator{
    /**
     * Passes only the event id, so the brand page gets no mid or display fields.
     */
    public static void openEvent(Activity activity, int eventId) {
        Intent intent = getBrandIntent();
        intent.putExtra("event_id", eventId);

        startActivityPushLeft(activity, intent);
    }

    /**
     * Either branch ends in openMartShowDetail with mid 0, zero times and null display fields,
     * passing iid on whatever its value.
     */
    public static void openEventItem(Activity activity, int eventId, int iid) {
        Intent intent = getBrandIntent();
        intent.putExtra("event_id", eventId);
        if(iid>0){
            intent.putExtra("iid", iid);
            openMartShowDetail(activity, 0, eventId, iid, null, null, 0, 0, null, null, null);
        }else{
            openMartShowDetail(activity, 0, eventId, iid, null, null, 0, 0, null, null, null);
        }
    }

    /**
     * Null strings and zero times are still put under their keys, so the brand page always finds
     * every key, possibly empty.
     */
    public static void openMartShowDetail(Activity activity,int mId, int eventId, int iid, String logo, String brandName, long beginTime, long endTime, String promotion, String title, String mainImg){
        Intent intent = getBrandIntent();
        intent.putExtra("mid",mId);
        intent.putExtra("iid", iid);
        intent.putExtra("event_id", eventId);

        intent.putExtra("logo",logo);
        intent.putExtra("brand",brandName);
        intent.putExtra("gmt_begin",beginTime);
        intent.putExtra("gmt_end",endTime);
        intent.putExtra("mj_promotion",promotion);
        intent.putExtra("title",title);
        startActivityPushLeft(activity, intent);
    }

    /**
     * An iid of -1 means no "iid" extra is added; only the size is passed through.
     */
    public static void openMartShowWithSize(Activity activity, MartShow martShow, int width, int height) {
        openMartShowFull(activity, martShow, null, -1, null ,null, width, height);
    }

    /**
     * Width and height of 0 are put as extras, and iid -1 leaves out "iid".
     */
    public static void openMartShowFrom(Activity activity, MartShow martShow, String from) {
        openMartShowFull(activity, martShow, from, -1,  null, null, 0, 0);
    }

    public static void openMartShowFull(Activity activity, MartShow martShow, String from, int iid, String catTitle, String catParams, int width,
                                        int height) {
        // A non-empty main URL takes the webview path, where from, iid, category and size
        // arguments are all ignored.
        if (!TextUtils.isEmpty(martShow.mMainUrl)) {
            final Intent intent;
            intent = webviewIntent(activity);
            intent.putExtra("url", martShow.mMainUrl);
            intent.putExtra("title", martShow.mTitle);
            startActivityAnimated(activity, intent);
        } else {
            Intent intent;
            // Only the "category_brand" source adds the category params and title.
            if(TextUtils.equals(from, "category_brand")){
                intent = getBrandIntent();
                intent.putExtra("cat_params", catParams);
                intent.putExtra("cat_title", catTitle);
            }else{
                intent = getBrandIntent();
            }
            intent.putExtra("mid",martShow.mMId);
            intent.putExtra("event_id", martShow.mEId);

            intent.putExtra("logo",martShow.mLogo);
            intent.putExtra("brand", martShow.mBrand);
            intent.putExtra("gmt_begin",martShow.mBeginTime);
            intent.putExtra("gmt_end",martShow.mEndTime);
            intent.putExtra("mj_promotion",martShow.mManJianPromotion);
            intent.putExtra("title",martShow.mTitle);
            intent.putExtra("main_img",martShow.mMainImg);
            intent.putExtra("width", width);
            intent.putExtra("height", height);
            intent.putExtra("promotion", martShow.mPromotion);
            // "from" is passed on only for "big_brand". Other sources, including "category_brand",
            // do not set it.
            if (TextUtils.equals(from, "big_brand")) {
                intent.putExtra("from", from);
            }

            // -1 marks "no item", so the extra is left out. For example, openMartShowFrom never
            // sets "iid".
            if(iid!=-1)
                intent.putExtra("iid", iid);

            startActivityPushLeft(activity, intent);
        }
    }

    /**
     * vid 0 leads openItemDetail to leave out "vid", which it adds only when positive.
     */
    public static void openEventDefault(Activity activity, int iid) {
        openEventWithVid(activity, iid, 0);
    }

    public static void openEventWithVid(Activity activity, int iid, int vid) {
        openItemWithSource(activity, iid, vid, null);
    }

    /**
     * The tuan item's price, times, stock and sale counts are copied into the detail intent.
     */
    public static void openTuanItem(final Activity activity, final int iid, int vid,
                                    final int pkey, final TuanItem tuanItem) {
        openItemDetail(activity, iid, vid, null, pkey, false, null,
                tuanItem, null, -1, -1);
    }

    public static void openItemWithSource(Activity activity, int iid, int vid, String source) {
        openItemDetail(activity, iid, vid, source, 0, false, null, null, null, -1, -1);
    }

    public static void openBrandItem(Activity activity, int iid,
                                     int vid, boolean isSoldOut, int totalStock, int saleNumber) {
        openItemDetail(activity, iid, vid, null, 0,
                isSoldOut, null, null, null,totalStock, saleNumber);
    }

    /**
     * isSoldOut goes under "from_brand", totalStock under "product_sale_num" and saleNumber under
     * "brand_sold_num". The stock and sale counts are -1 unless the caller passes them.
     */
    public static void openItemDetail(Activity activity, int iid, int vid, String source,
                                      int pKey, boolean isSoldOut, Objects objects, TuanItem tuanItem, String midPid,int totalStock,int saleNumber) {

        Intent intent = overseaItemDetailIntent(activity);
        intent.putExtra("from_brand", isSoldOut);
        intent.putExtra("iid", iid);
        intent.putExtra("mid_pid",midPid);
        // setFlags replaces any flags already on the intent. CLEAR_TOP makes an existing detail
        // activity in the task receive this intent, with the activities above it finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("product_sale_num",totalStock);
        intent.putExtra("brand_sold_num",saleNumber);

        if(tuanItem!=null){
            intent.putExtra("price", tuanItem.mPrice);
            intent.putExtra("discount", tuanItem.mDiscount);
            intent.putExtra("priceOri", tuanItem.mPriceOri);
            intent.putExtra("title",tuanItem.mTitle);
            intent.putExtra("img",tuanItem.mImage);
            intent.putExtra("gmt_begin",tuanItem.mBeginTime);
            intent.putExtra("gmt_end",tuanItem.mEndTime);
            intent.putExtra("eventType",tuanItem.mEventType);
            intent.putExtra("brand",tuanItem.mBrand);
            intent.putExtra("sale_totalnum",tuanItem.mSaleTotalNumber);
            intent.putExtra("tuan_total_num",tuanItem.mTotalStock);
            intent.putExtra("tuan_sold_num",tuanItem.mSaleNumber);
        }

        // Optional extras are set only when meaningful: pKey when non-zero, vid when positive,
        // source when non-empty. For example, openItemWithSource(a, 5, 0, "") adds none of them.
        if (pKey != 0) {
            intent.putExtra("sum", pKey);
        }
        if (vid > 0) {
            intent.putExtra("vid", vid);
        }
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("h5_source", source);
        }

        startActivityPushLeft(activity, intent);
    }

    /**
     * 打开海外集市活动页
     */
    public static void openOverseaMartShow(Activity activity, OverseaMartShow overseaMartShow, String from,float totalPrice) {
        // A main URL goes to the webview as in openMartShowFull. Otherwise a click event is logged
        // and HBRouter opens the oversea brand page, with the whole object in the bundle under
        // "oversea_info".
        if (!TextUtils.isEmpty(overseaMartShow.mMainUrl)) {
            Intent intent = webviewIntent(activity);
            intent.putExtra("url", overseaMartShow.mMainUrl);
            intent.putExtra("title", overseaMartShow.mTitle);
            startActivityAnimated(activity, intent);
        } else {
            MobclickAgent.onEvent(activity, "kOverseaMartshowClicks");
            Bundle bundle = new Bundle();
            bundle.putSerializable("oversea_info", overseaMartShow);
            // mid carries the event id, topId is always 0, and %f writes six decimals. For
            // example, event 12 and 99.5 give mid=12&topId=0&cent=99.500000.
            HBRouter.open(activity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d&cent=%f",
                    overseaMartShow.mEId,0,totalPrice ), bundle);

        }
    }




    public static Intent overseaItemDetailIntent(Context context){
        return ChannelUtils.buildIntent("minebex://oversea_item_detail");
    }

    public static Intent loginIntent(Context context){
        return ChannelUtils.buildIntent("minebex://login");
    }
    public static Intent webviewIntent(Context context) {
        return ChannelUtils.buildIntent("minebex://webview");
    }

    public static Intent myCollectionIntent() {
        return ChannelUtils.buildIntent("minebex://my_collection");
    }

    public static Intent brandCouponIntent() {
        return ChannelUtils.buildIntent("minebex://brand_coupon");
    }

    public static void openBrandCoupon(Activity activity) {
        startActivityPushLeft(activity, brandCouponIntent());
    }

    /**
     * 如果没登录，就跳转到登录界面。
     */
    public static boolean requireLogin(Activity activity) {
        boolean toLogin = false;
        if (!AccountManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            startActivityPushLeft(activity, loginIntent(activity));
            toLogin = true;
        }
        return toLogin;
    }
    //打开 tab 页
    public static void openTab(Activity activity, int tab) {
        Intent intent = RouteNavigator.getHomeIntent(activity);
        intent.putExtra("tab", tab);
        startActivityPushLeft(activity, intent);
    }

    /**
     * Tab 0 is the home tab.
     */
    public static void openHome(Activity activity) {
        openTab(activity, 0);
    }

    public static Intent categoryMartIntent(){
        return ChannelUtils.buildIntent("minebex://category_mart");
    }

}
