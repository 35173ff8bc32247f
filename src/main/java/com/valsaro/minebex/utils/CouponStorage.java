/*
 * Keeps a coupon list for each user in the coupon_settings SharedPreferences file, stored as
 * CouponBrandList JSON under coupon_infos_ plus the current user id. saveCoupon first prunes
 * expired entries and writes them back, then appends the given coupon if it is still valid and its
 * id is not yet stored. getCoupon returns the first valid stored coupon for an event. The user id
 * is read at each call, so a different logged-in user reads and writes a different list.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.CouponBrandList;

import java.util.ArrayList;
import java.util.Iterator;

public final class CouponStorage {
    /**
     * getPrefs creates this from the first caller's context; contexts passed on later calls are
     * ignored.
     */
    private static SharedPreferences prefs;

    static {
        String[] keys = {"pids_news", "brandid_new"};
        new StringBuilder("search_infos_").append(UserSessionManager.getUserInfo().mUId);
    }

    /**
     * Only mCouponId is compared, so the same id under another event still counts as present.
     */
    private static boolean hasCoupon(Context context,int couponId){
        String id = String.valueOf(UserSessionManager.getUserInfo().mUId);
        SharedPreferences pre = getPrefs(context);
        String couponStrs = pre.getString("coupon_infos_" + id, "");
        if(TextUtils.isEmpty(couponStrs)){
            return false;
        }
        CouponBrandList list = GsonUtils.fromJsonSafely(couponStrs,CouponBrandList.class);
        for(int i=0,len=list.mCouponBrands.size();i<len;i++){
            if(list.mCouponBrands.get(i).mCouponId == couponId){
                return true;
            }
        }
        return false;
    }

    public static CouponBrand getCoupon(Context context, int eventId) {
        String userId = String.valueOf(UserSessionManager.getUserInfo().mUId);
        SharedPreferences pre = getPrefs(context);
        String couponStrs = pre.getString("coupon_infos_" + userId, "");
        if (TextUtils.isEmpty(couponStrs)) {
            return null;
        }
        CouponBrandList list = GsonUtils.fromJsonSafely(couponStrs, CouponBrandList.class);
        for (int i = 0, len = list.mCouponBrands.size(); i < len; ++i) {
            CouponBrand coupon = list.mCouponBrands.get(i);
            //优惠券未失效且属于指定的活动
            if (coupon.mEventId == eventId && (coupon.mGmtEnd == 0 || TimeUtils.elapsedSince(coupon.mGmtEnd) <= 0)) {
                return coupon;
            }
        }
        return null;
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("coupon_settings", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void saveCoupon(Context context, CouponBrand coupon) {
        SharedPreferences pre = getPrefs(context);
        SharedPreferences.Editor editor = pre.edit();
        String id = String.valueOf(UserSessionManager.getUserInfo().mUId);
        String couponStrs = pre.getString("coupon_infos_" + id, "");
        if (!TextUtils.isEmpty(couponStrs)) {
            CouponBrandList list = GsonUtils.fromJsonSafely(couponStrs, CouponBrandList.class);
            Iterator<CouponBrand> it = list.mCouponBrands.iterator();
            while (it.hasNext()) {
                CouponBrand coupon1 = it.next();
                // Pruning is written back on every save, even when the new coupon is then
                // rejected.
                if (TimeUtils.elapsedSince(coupon1.mGmtEnd) > 0) {
                    it.remove();
                }
            }
            editor.putString("coupon_infos_" + UserSessionManager.getUserInfo().mUId, list.toJsonString());
            editor.apply();
        }

        // A coupon with mGmtEnd 0 is never added, although getCoupon would accept one.
        if (coupon != null && coupon.mGmtEnd != 0 && TimeUtils.elapsedSince(coupon.mGmtEnd) <= 0) {
            pre = getPrefs(context);
            editor = pre.edit();
            // apply() updates the in-memory preferences at once, so this read sees the pruned
            // list.
            couponStrs = pre.getString("coupon_infos_" + UserSessionManager.getUserInfo().mUId, "");
            CouponBrandList list;
            if (TextUtils.isEmpty(couponStrs)) {
                list = new CouponBrandList();
                list.mCouponBrands = new ArrayList<>();
            } else {
                list = GsonUtils.fromJsonSafely(couponStrs, CouponBrandList.class);
            }
            // A coupon id already present returns before any write.
            if(hasCoupon(context,coupon.mCouponId))
                return;
            list.mCouponBrands.add(coupon);
            editor.putString("coupon_infos_" + UserSessionManager.getUserInfo().mUId, list.toJsonString());
            editor.apply();
        }
    }

}
