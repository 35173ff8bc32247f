/*
 * Gson-mapped coupon list for one seller: the outer model pairs the seller uid with a list of
 * nested Coupon entries. Each Coupon holds price, type, activity id, description, tag and expiry
 * text, and keeps the TAG_NEW_USER tag text as a constant.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 优惠券信息
 */
public class CouponModelEx extends MineBexBaseModel {

    @SerializedName("coupons")
    public List<Coupon> mCoupon;

    @SerializedName("seller_uid")
    public int mSellerUid;

    public static class Coupon extends MineBexBaseModel {
        /**
         * Starts as "available"; because Coupon has a no-argument constructor, Gson keeps that
         * value when the JSON omits "status".
         */
        @SerializedName("status")
        public String mStatus = "available";

        public static final String TAG_NEW_USER = "新人专享";

        @SerializedName("coupon_ids")
        public String mCouponId;
        @SerializedName("price")
        public int mPrice;
        @SerializedName("coupon_type")
        public int mType;
        @SerializedName("activity_id")
        public String mActivityId;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("coupon_tag")
        public String mTag;
        @SerializedName("expiry_date")
        public String mExpiryDate;
    }

}
