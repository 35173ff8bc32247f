/*
 * Gson-mapped response of the promotion info request, holding the promotion lists, the expanding
 * coupon block and coupon flags. FissionPromotionHolder reads it through the product detail model.
 */
package com.valsaro.minebex.pdtdetail.promotion.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class PromotionTipModel extends MineBexBaseModel {
    @SerializedName("promotions_coupons")
    public List<PromotionsModel> mPromotionCoupons;

    @SerializedName("promotions")
    public List<PromotionsModel> promotions;

    /**
     * Null or an empty status string here hides the expanding coupon view.
     */
    @SerializedName("expand_coupon_info")
    public FissionCouponModel mFissionCouponModel;

    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;


    @SerializedName("has_free_coupon")
    public boolean hasFreeCoupon;

    @SerializedName("pay_direct")
    public boolean payDirect = false;

    @SerializedName("coupon_info")
    public CouponInfoModel mCouponInfoModel;

    public static class CouponInfoModel extends MineBexBaseModel {

        @SerializedName("activity_id")
        public String mActivityId;

        @SerializedName("coupon_type")
        public int mCouponType;

        /**
         * Counts as valid only when the activity id is neither null nor empty; the coupon type is
         * not checked.
         */
        public boolean isVailidity() {
            return !TextUtils.isEmpty(mActivityId);
        }
    }


}
