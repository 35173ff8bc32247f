/*
 * Gson model of a coupon response: a success flag plus coupon groups. Each group carries a type
 * that selects either its platform coupon payload or its store coupon payload.
 */
package com.valsaro.minebex.store.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CouponItemList extends MineBexBaseModel  implements BizModel2{
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("coupon_groups")
    public List<CouponItem> mItems;

    /**
     * True only for a successful response with at least one group. A null or empty list fails even
     * when success is true.
     */
    public boolean isValidity() {
        return mSuccess && mItems != null && mItems.size() != 0;
    }

    public static class CouponItem extends MineBexBaseModel {
        public static final String TYPE_PLATFORM = "platform";
        public static final String TYPE_STORE = "store";
        public static final String STATUS_APPLY = "apply";// 可领取
        public static final String STATUS_APPLIED = "applied";// 已领取
        public static final String STATUS_APPLIED_OUT = "applied_out";// 已领完
        public static final String TAG_NEW_USER = "新人专享";// 新人专享

        @SerializedName("type")
        public String mType;
        @SerializedName("platform")
        public PlatformCouponModel mPlatformCoupon;
        @SerializedName("store")
        public StoreCouponModel mStoreCoupon;

        /**
         * Picks the payload named by mType, matching case-sensitively. For example, "store"
         * returns mStoreCoupon, while an empty or unknown type returns null even if a payload is
         * present.
         */
        public Object getItem() {
            if (TextUtils.isEmpty(mType)) {
                return null;
            }
            if (TextUtils.equals(mType, TYPE_PLATFORM)) {
                return mPlatformCoupon;
            }
            if (TextUtils.equals(mType, TYPE_STORE)) {
                return mStoreCoupon;
            }
            return null;
        }

        /**
         * A group is valid when its chosen payload exists, so type "platform" with no platform
         * object is invalid.
         */
        public boolean isValidity() {
            return getItem() != null;
        }
    }
}
