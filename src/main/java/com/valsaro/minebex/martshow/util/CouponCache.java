/*
 * Keeps, for the logged-in user, a JSON list of claimed coupons in the private "coupon_settings"
 * preferences under the key "coupon_infos_" plus the user's mUId. Each lookup or change reads that
 * stored string again and parses it into a CouponBrandList. It can look up a coupon by coupon id
 * or by event id, prune expired entries, or add a new one. Changes are written back with apply,
 * which saves in the background.
 */
package com.valsaro.minebex.martshow.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.martshow.model.CouponBrandList;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 优惠券缓存处理，记录当前用户已领取的优惠券
 */
public class CouponCache {

    private static final String[] prefKeys = {"pids_news", "brandid_new"};

    /**
     * Set on the first getPrefs call and reused after that, so later calls ignore the context they
     * pass in.
     */
    private static SharedPreferences prefs;

    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null)
            prefs = context.getSharedPreferences("coupon_settings", Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * 判断是否存在同样的优惠券ID
     */
    public static boolean containsCoupon(Context context, int couponId) {
        // An empty or missing string means nothing is saved yet, so the method returns false
        // without parsing.
        String couponJson = getPrefs(context).getString("coupon_infos_" + AccountManager.getUserInfo().mUId, "");
        if (!TextUtils.isEmpty(couponJson)) {
            CouponBrandList couponBrandList = JsonUtils.fromJsonClass(couponJson, CouponBrandList.class);
            // Linear scan that stops at the first coupon id match, so duplicate entries in the
            // list make no difference.
            for (int i = 0, len = couponBrandList.mCouponBrands.size(); i < len; i++) {
                if (couponBrandList.mCouponBrands.get(i).mCouponId == couponId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查找是否存在优惠券
     */
    public static CouponBrand findCoupon(Context context, int eventId) {
        String couponJson = getPrefs(context).getString("coupon_infos_" + AccountManager.getUserInfo().mUId, "");
        if (!TextUtils.isEmpty(couponJson)) {
            CouponBrandList couponBrandList = JsonUtils.fromJsonClass(couponJson, CouponBrandList.class);
            for (int i = 0, len = couponBrandList.mCouponBrands.size(); i < len; i++) {
                CouponBrand couponBrand = couponBrandList.mCouponBrands.get(i);
                // Matches on event id, not coupon id; the first match is returned, or null if none
                // matches.
                if(couponBrand.mEventId == eventId){
                    return couponBrand;
                }
            }
        }
        return null;
    }

    /**
     * 遍历删除已过期的优惠券
     */
    public static void removeExpired(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String couponJson = prefs.getString("coupon_infos_" + AccountManager.getUserInfo().mUId, "");
        if (!TextUtils.isEmpty(couponJson)) {
            CouponBrandList couponBrandList = JsonUtils.fromJsonClass(couponJson, CouponBrandList.class);
            Iterator<CouponBrand> iterator = couponBrandList.mCouponBrands.iterator();
            while (iterator.hasNext()) {
                // A coupon is dropped when elapsedSince on its mGmtEnd is positive;
                // Iterator.remove is used so the list can shrink during the loop.
                if (TimeUtils.elapsedSince(iterator.next().mGmtEnd) > 0) {
                    iterator.remove();
                }
            }
            // The list is saved again even if nothing was removed; if no string was stored,
            // nothing is written.
            editor.putString("coupon_infos_" + AccountManager.getUserInfo().mUId, couponBrandList.toJsonString());
            editor.apply();
        }
    }

    public static void addCoupon(Context context, CouponBrand coupon) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String couponJson = prefs.getString("coupon_infos_" + AccountManager.getUserInfo().mUId, "");

        // Null coupons and coupons whose mEndTime is 0 are ignored entirely.
        if (coupon != null && coupon.mEndTime != 0) {
            CouponBrandList couponBrandList;
            if (TextUtils.isEmpty(couponJson)) {
                couponBrandList = new CouponBrandList();
                couponBrandList.mCouponBrands = new ArrayList<CouponBrand>();
            } else {
                couponBrandList = JsonUtils.fromJsonClass(couponJson, CouponBrandList.class);
            }
            // containsCoupon parses the saved string again, so a coupon whose id is already stored
            // is skipped and nothing is written.
            if (!containsCoupon(context, coupon.mCouponId)) {
                couponBrandList.mCouponBrands.add(coupon);
                editor.putString("coupon_infos_" + AccountManager.getUserInfo().mUId, couponBrandList.toJsonString());
                editor.apply();
            }
        }
    }
}
