/*
 * Header coupon for a seller, read by Gson: seller id, total price, titles, button text and
 * colors, and a status string, with STATUS_APPLY kept as a constant.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 新版品牌头部 专属 优惠券
 */

public class ShopCouponInfo extends MineBexBaseModel {

    public final static String STATUS_APPLY = "apply";

    @SerializedName("seller_uid")
    public int mSellerID;
    @SerializedName("coupon_total_price")
    public int mCouponTotalPrice;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("sub_title")
    public String mSubTitle;
    @SerializedName("btn_text")
    public String mBtnText;
    @SerializedName("btn_bg_color")
    public String mBtnBgColor;
    @SerializedName("btn_text_color")
    public String mBtnTextColor;
    @SerializedName("btn_stroke_color")
    public String mBtnStrokeColor;
    @SerializedName("status")
    public String mStatus;

    /**
     * A missing or zero seller_uid makes the coupon invalid, because Gson leaves the int at 0.
     */
    public boolean isValidity() {
        return mSellerID != 0;
    }


    /**
     * 是否可以点击
     */
    public boolean isClickable() {

        // Returns true whatever mStatus holds.
        return true;
    }
}
