/*
 * Keeps collected products and claimed coupons as JSON strings in two SharedPreferences files.
 * Every operation reads the whole list with JsonUtil2.fromJson5, scans or edits it in memory, and
 * writes the full JSON back with apply. Products live under one fixed key shared by all users,
 * while coupons live under a key that appends the current user's id, looked up anew on each call.
 * addCoupon calls clearExpiredCoupons first and then isCouponCollected, so a claimed coupon is
 * stored only if it is unexpired and its id is not already in the list.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionProducts;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.CouponBrandList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 缓存管理工具类
 */
public class CollectionCacheManager {
    /**
     * Filled on first use by the lazy getters below; the context passed on later calls is not used
     * to reopen the file.
     */
    private static SharedPreferences collectionPrefs;
    private static SharedPreferences couponPrefs;
    /**
     * Only KEYS[0] is read here; it names the product-list entry in the collection file.
     */
    private static final String[] KEYS = { "pids_news", "brandid_new" };
    /**
     * Built once when the class initialises, so it carries the user id current at that moment and
     * does not follow later user changes.
     */
    private static final String searchInfoKey = "search_infos_"
            + UserManager.getUser().mUId;

    /**
     * 产品收藏缓存
     */
    public static SharedPreferences getCollectionPrefs(Context context) {
        if (collectionPrefs == null) {
            collectionPrefs = context.getSharedPreferences(
                    "collection_settings", Context.MODE_PRIVATE);
        }
        return collectionPrefs;
    }

    /**
     * A null product leaves storage untouched. Otherwise the product is appended with no check for
     * an entry with the same productId, so repeated calls store duplicates.
     */
    public static void addProduct(Context context, CollectionProduct product) {
        SharedPreferences preferences = getCollectionPrefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        String collectionString = preferences.getString(KEYS[0], "");
        CollectionProducts products;
        if (product != null) {
            // An empty or missing entry starts a fresh list, and the code appends to its products
            // list directly.
            if (TextUtils.isEmpty(collectionString)) {
                products = new CollectionProducts();
            } else {
                products = JsonUtil2.fromJson5(collectionString,
                        CollectionProducts.class);
            }
            products.products.add(product);
            editor.putString(KEYS[0], products.toJsonString());
            editor.apply();
        }
    }

    /**
     * Removes only the first entry whose productId matches, and rewrites the list even when
     * nothing matched; with no stored list it does nothing.
     */
    public static void removeProduct(Context context, int productId) {
        SharedPreferences preferences = getCollectionPrefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        String collectionString = preferences.getString(KEYS[0], "");
        CollectionProducts products;
        if (!TextUtils.isEmpty(collectionString)) {
            products = JsonUtil2.fromJson5(collectionString,
                    CollectionProducts.class);
            Iterator<CollectionProduct> iterator = products.products
                    .iterator();
            CollectionProduct product;
            while (iterator.hasNext()) {
                product = iterator.next();
                if (productId == product.productId) {
                    iterator.remove();
                    break;
                }
            }
            editor.putString(KEYS[0], products.toJsonString());
            editor.apply();
        }
    }

    /**
     * Linear scan of the stored list; an empty or missing entry counts as not collected.
     */
    public static boolean isProductCollected(Context context, int productId) {
        SharedPreferences preferences = getCollectionPrefs(context);
        String collectionString = preferences.getString(KEYS[0], "");
        CollectionProducts products;
        if (!TextUtils.isEmpty(collectionString)) {
            products = JsonUtil2.fromJson5(collectionString,
                    CollectionProducts.class);
            for (CollectionProduct product : products.products) {
                if (product.productId == productId)
                    return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Reads the current user's coupon list and reports whether any entry has this coupon id.
     */
    public static boolean isCouponCollected(Context context, int couponId) {
        SharedPreferences preferences = getCouponPrefs(context);
        String collectionString = preferences.getString(
                "coupon_infos_" + UserManager.getUser().mUId, "");
        CouponBrandList couponBrandList;
        if (!TextUtils.isEmpty(collectionString)) {
            couponBrandList = JsonUtil2.fromJson5(collectionString,
                    CouponBrandList.class);
            int count = couponBrandList.mCouponBrands.size();
            for (int i = 0; i < count; i++) {
                if (couponBrandList.mCouponBrands.get(i).mCouponId == couponId)
                    return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns the first coupon for event eid that has no end time (mGmtEnd 0) or whose end
     * TimeUtils.elapsedSince reports as not passed; otherwise null, including when no list is
     * stored. For example, with two coupons for the event, the first ended and the second
     * open-ended, the second is returned.
     */
    public static CouponBrand getValidCoupon(Context context, int eid) {
        SharedPreferences preferences = getCouponPrefs(context);
        String collectionString = preferences.getString(
                "coupon_infos_" + UserManager.getUser().mUId, "");
        CouponBrandList couponBrandCollection;
        if (!TextUtils.isEmpty(collectionString)) {
            couponBrandCollection = JsonUtil2.fromJson5(collectionString,
                    CouponBrandList.class);
            int count = couponBrandCollection.mCouponBrands.size();
            CouponBrand couponBrand;
            for (int i = 0; i < count; i++) {
                couponBrand = couponBrandCollection.mCouponBrands.get(i);
                if (couponBrand.mEventId == eid && (couponBrand.mGmtEnd==0
                        || TimeUtils.elapsedSince(couponBrand.mGmtEnd) <= 0 )) {
                    return couponBrand;
                }
            }
            return null;
        } else {
            return null;

        }
    }

    /**
     * 清除已经过期的优惠券
     */
    public static void clearExpiredCoupons(Context context) {
        // Drops each coupon whose end TimeUtils.elapsedSince reports as passed and writes the
        // survivors back; the rewrite happens even when nothing was removed.
        SharedPreferences preferences = getCouponPrefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        String collectionString = preferences.getString(
                "coupon_infos_" + UserManager.getUser().mUId, "");
        CouponBrandList couponBrandList;
        if (!TextUtils.isEmpty(collectionString)) {
            couponBrandList = JsonUtil2.fromJson5(collectionString,
                    CouponBrandList.class);
            Iterator<CouponBrand> iterator = couponBrandList.mCouponBrands
                    .iterator();
            CouponBrand couponBrand = null;
            while (iterator.hasNext()) {
                couponBrand = iterator.next();
                if (TimeUtils.elapsedSince(couponBrand.mGmtEnd) > 0) {
                    iterator.remove();
                }
            }
            editor.putString(
                    "coupon_infos_" + UserManager.getUser().mUId,
                    couponBrandList.toJsonString());
            editor.apply();
        }
    }

    /*
     * 领取的优惠券缓存
     */
    public static SharedPreferences getCouponPrefs(Context context) {
        // Same lazy caching as getCollectionPrefs, on a separate file.
        if (couponPrefs == null) {
            couponPrefs = context.getSharedPreferences("coupon_settings",
                    Context.MODE_PRIVATE);
        }
        return couponPrefs;
    }

    public static void addCoupon(Context context, CouponBrand couponBrand) {
        // 顺便清理一下旧的过期优惠券
        clearExpiredCoupons(context);
        // Rejects null coupons, coupons without an end time and coupons already past their end, so
        // only time-limited, unexpired coupons are stored.
        if (couponBrand == null || couponBrand.mGmtEnd==0
                || TimeUtils.elapsedSince(couponBrand.mGmtEnd) > 0) {
            return;
        }
        // Read after clearExpiredCoupons, whose apply updates the in-memory preferences at once,
        // so this sees the pruned list.
        SharedPreferences preferences = getCouponPrefs(context);
        SharedPreferences.Editor editor = preferences.edit();
        String collectionString = preferences.getString(
                "coupon_infos_" + UserManager.getUser().mUId, "");
        CouponBrandList couponBrandList;
        if (TextUtils.isEmpty(collectionString)) {
            couponBrandList = new CouponBrandList();
            couponBrandList.mCouponBrands = new ArrayList<CouponBrand>();
        } else {
            couponBrandList = JsonUtil2.fromJson5(collectionString,
                    CouponBrandList.class);
        }

        // The duplicate check reads the stored list again by coupon id; a coupon already claimed
        // is not added and nothing is written.
        if (!isCouponCollected(context, couponBrand.mCouponId)) {
            couponBrandList.mCouponBrands.add(couponBrand);
            editor.putString("coupon_infos_" + UserManager.getUser().mUId,
                    couponBrandList.toJsonString());
            editor.apply();
        }
    }

}
