/*
 * Local store in SharedPreferences for collected products and per-user coupons; each list is kept
 * as one JSON string that is decoded with JsonUtil2 and re-encoded on every change. Products live
 * under pids_news in collection_settings. Coupons live in coupon_settings under a key built from
 * coupon_infos_ plus the current user id, so each user has a separate list. Both prefs objects are
 * fetched on first access and cached in static fields. addCoupon runs clearExpiredCoupons first
 * and then checks for a duplicate coupon id before appending.
 */
package com.valsaro.minebex.martshow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.martshow.model.CouponBrandList;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProducts;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class CollectionCache {

    private static SharedPreferences collectionPrefs;

    private static SharedPreferences couponPrefs;

    private static final String[] newsKeys = {"pids_news", "brandid_new"};

    /**
     * Built once, when the class loads, from whatever user is current at that moment, so it does
     * not follow later logins.
     */
    private static final String searchInfosKey = "search_infos_" + UserManager.getUser().mUId;

    public static SharedPreferences getCollectionPrefs(Context context) {
        if (collectionPrefs == null) {
            collectionPrefs = context.getSharedPreferences("collection_settings", Context.MODE_PRIVATE);
        }
        return collectionPrefs;
    }

    /**
     * A null product leaves the stored list untouched. Otherwise the product is appended with no
     * duplicate check, so collecting the same product twice stores two entries.
     */
    public static void addProduct(Context context, CollectionProduct product) {
        SharedPreferences prefs = getCollectionPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String str = prefs.getString("pids_news", "");
        if (product != null) {
            CollectionProducts productsNew;
            if (TextUtils.isEmpty(str)) {
                productsNew = new CollectionProducts();
            } else {
                // The decoded object's products list is used directly, so the stored JSON has to
                // contain it.
                productsNew = JsonUtil2.fromJson5(str, CollectionProducts.class);
            }
            productsNew.products.add(product);
            editor.putString("pids_news", productsNew.toJsonString());
            editor.apply();
        }
    }

    /**
     * Only the first entry with a matching id is removed. If none matches, the list is rewritten
     * unchanged; an empty stored string means nothing is written at all.
     */
    public static void removeProduct(Context context, int productId) {
        SharedPreferences prefs = getCollectionPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String str = prefs.getString("pids_news", "");
        if (!TextUtils.isEmpty(str)) {
            CollectionProducts productsNew = JsonUtil2.fromJson5(str, CollectionProducts.class);
            Iterator<CollectionProduct> iterator = productsNew.products.iterator();
            while (iterator.hasNext()) {
                CollectionProduct product = iterator.next();
                if (productId == product.productId) {
                    iterator.remove();
                    break;
                }
            }
            editor.putString("pids_news", productsNew.toJsonString());
            editor.apply();
        }
    }

    /**
     * Each call parses the whole stored JSON and scans it linearly.
     */
    public static boolean isProductCollected(Context context, int productId) {
        SharedPreferences prefs = getCollectionPrefs(context);
        String str = prefs.getString("pids_news", "");
        if (!TextUtils.isEmpty(str)) {
            CollectionProducts products = JsonUtil2.fromJson5(str, CollectionProducts.class);
            for (CollectionProduct product : products.products) {
                if (product.productId == productId) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCouponCollected(Context context, int couponId) {
        SharedPreferences prefs = getCouponPrefs(context);
        // The key includes the current user id, so the result depends on who is logged in at call
        // time.
        String str = prefs.getString("coupon_infos_" + UserManager.getUser().mUId, "");
        if(!TextUtils.isEmpty(str)){
            CouponBrandList couponBrands = JsonUtil2.fromJson5(str, CouponBrandList.class);
            int count = couponBrands.mCouponBrands.size();
            for(int i=0; i<count; i++){
                if(couponBrands.mCouponBrands.get(i).mCouponId == couponId){
                    return true;
                }
            }
        }
        return false;
    }

    public static CouponBrand getCoupon(Context context, int eventId) {
        SharedPreferences prefs = getCouponPrefs(context);
        String str = prefs.getString("coupon_infos_" + UserManager.getUser().mUId, "");
        if(!TextUtils.isEmpty(str)){
            CouponBrandList couponBrands = JsonUtil2.fromJson5(str, CouponBrandList.class);
            int count = couponBrands.mCouponBrands.size();
            for(int i=0; i<count; i++){
                CouponBrand couponBrand = couponBrands.mCouponBrands.get(i);
                // A coupon counts when mGmtEnd is 0 or elapsedSince of it is not positive. The
                // first such match by event id is returned; with no match the method returns null.
                if(couponBrand.mEventId == eventId && (couponBrand.mGmtEnd == 0 || TimeUtils.elapsedSince(couponBrand.mGmtEnd) <= 0)){
                    return couponBrand;
                }
            }
        }
        return null;
    }

    public static void clearExpiredCoupons(Context context){
        SharedPreferences prefs = getCouponPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String str = prefs.getString("coupon_infos_" + UserManager.getUser().mUId, "");
        if(!TextUtils.isEmpty(str)){
            CouponBrandList couponBrands = JsonUtil2.fromJson5(str, CouponBrandList.class);
            Iterator<CouponBrand> iterator = couponBrands.mCouponBrands.iterator();
            while (iterator.hasNext()) {
                CouponBrand couponBrand = iterator.next();
                // Every coupon whose end time has elapsed is dropped, and the list is written back
                // even when nothing was removed.
                if(TimeUtils.elapsedSince(couponBrand.mGmtEnd) > 0){
                    iterator.remove();
                }
            }
            editor.putString("coupon_infos_" + UserManager.getUser().mUId, couponBrands.toJsonString());
            editor.apply();
        }
    }

    public static SharedPreferences getCouponPrefs(Context context) {
        if (couponPrefs == null) {
            couponPrefs = context.getSharedPreferences("coupon_settings", Context.MODE_PRIVATE);
        }
        return couponPrefs;
    }

    public static void addCoupon(Context context, CouponBrand couponBrand){
        clearExpiredCoupons(context);
        if(couponBrand != null){
            // Unlike getCoupon, this check rejects an end time of 0, so only coupons whose end has
            // not yet passed are stored.
            if(couponBrand.mGmtEnd == 0 || TimeUtils.elapsedSince(couponBrand.mGmtEnd) > 0 ){
                return;
            }
            SharedPreferences prefs = getCouponPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            String str = prefs.getString("coupon_infos_" + UserManager.getUser().mUId, "");
            CouponBrandList couponBrands;
            if(TextUtils.isEmpty(str)){
                couponBrands = new CouponBrandList();
                couponBrands.mCouponBrands = new ArrayList<>();
            }else{
                couponBrands = JsonUtil2.fromJson5(str, CouponBrandList.class);
            }

            // isCouponCollected rereads prefs. Nothing was written since the list above was
            // decoded, so it sees the same entries, and an id already present is not added again.
            if(!isCouponCollected(context, couponBrand.mCouponId)){
                couponBrands.mCouponBrands.add(couponBrand);
                editor.putString("coupon_infos_" + UserManager.getUser().mUId, couponBrands.toJsonString());
                editor.apply();
            }
        }
    }

}
