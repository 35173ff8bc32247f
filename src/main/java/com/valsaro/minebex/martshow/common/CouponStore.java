/*
 * Checks whether a coupon id is stored for the signed-in user in the "coupon_settings"
 * preferences, where each user's coupons sit as one JSON CouponBrandList under a key built from
 * their user id.
 */
package com.valsaro.minebex.martshow.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.martshow.model.CouponBrandList;
import com.valsaro.minebex.utils.GsonUtils;

public final class CouponStore {
    private static final String COUPON_INFOS = "coupon_infos_";

    /**
     * Cached on first use from whichever Context is passed; later calls reuse it and ignore their
     * context argument.
     */
    private static SharedPreferences prefs;

    public static boolean hasCoupon(Context context, int couponId) {
        // For user id 42 the key is "coupon_infos_42"; a missing key reads as empty and yields
        // false without parsing.
        String couponString = getCouponPrefs(context)
                .getString(COUPON_INFOS + UserSessionManager.getUserInfo().mUId, "");
        if (TextUtils.isEmpty(couponString)) {
            return false;
        } else {
            CouponBrandList storeCoupons =
                    GsonUtils.fromJsonSafely(couponString, CouponBrandList.class);
            // Linear scan that returns true at the first entry whose id matches.
            for (int j = 0, n = storeCoupons.mCouponBrands.size(); j < n; j++) {
                if (storeCoupons.mCouponBrands.get(j).mCouponId == couponId) {
                    return true;
                }
            }
            return false;
        }
    }

    public static SharedPreferences getCouponPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("coupon_settings", Context.MODE_PRIVATE);
        }
        return prefs;
    }

}
