/*
 * Static helpers that start navigation from group-buy lists: product detail pages through
 * IntentHelper, router URLs and the pintuan detail through HBRouter, and ad targets through
 * AdRouter. No state is kept; each call starts one navigation from the given activity.
 */
package com.valsaro.minebex.tuan.support;

import android.app.Activity;
import android.os.Bundle;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 团购列表的跳转：商品详情、跳转链接与广告
 */
public class TuanRouter {

    /**
     * 商品详情，带已售件数
     */
    public static void openProductSoldNum(Activity activity, String iid, int saleNum) {
        // The string iid is converted to an int with DisplayUtils.parseInt before the detail jump.
        IntentHelper.jumpToItemDetail(activity, DisplayUtils.parseInt(iid), 0, false, saleNum, -1);
    }

    /**
     * 商品详情，带团购已售件数和总库存
     */
    public static void openProductSoldTotal(Activity activity, String iid, int saleNum, int totalStock) {
        // Converts iid the same way, then delegates with sid 0.
        openProductWithSid(activity, DisplayUtils.parseInt(iid), 0, saleNum, totalStock);
    }

    /**
     * 商品详情，带店铺 id、团购已售件数和总库存
     */
    public static void openProductWithSid(Activity activity, int iid, int sid, int saleNum, int totalStock) {
        // A TuanItem holding only the sale count and total stock carries them to the detail page;
        // saleNum is also passed as its own argument.
        TuanItem tuanItem = new TuanItem();
        tuanItem.mSaleNumber = saleNum;
        tuanItem.mTotalStock = totalStock;
        IntentHelper.jumpToItemDetail(activity, iid, sid, null, 0, false, null, tuanItem, null, saleNum, -1);
    }

    /**
     * 拼团商品详情
     */
    public static void openProductBizPintuan(Activity activity, int iid) {
        // The pintuan detail goes through HBRouter with string extras iid and biz, not through
        // IntentHelper.
        Bundle bundle = new Bundle();
        bundle.putString("iid", Integer.toString(iid));
        bundle.putString("biz", "pintuan");
        HBRouter.open(activity, "minebex://bb/base/product", bundle);
    }

    /**
     * Both this method and openJumpTarget hand the target straight to HBRouter.open.
     */
    public static void openProductByJumpTarget(Activity activity, String jumpTarget) {
        HBRouter.open(activity, jumpTarget);
    }

    public static void openJumpTarget(Activity activity, String jumpTarget) {
        HBRouter.open(activity, jumpTarget);
    }

    /**
     * 以广告跳转打开 target
     */
    public static void showAd(Activity activity, String target) {
        // A fresh Ads with only target set lets AdRouter handle the target as an ad jump.
        Ads ads = new Ads();
        ads.target = target;
        AdRouter.openAd(ads, activity);
    }
}
