/*
 * Gson model of one coupon in the upgrade gift block: description, button text, target, and int
 * coupon id and value. The JSON key "label" fills mButtonText and "target" fills mCouponTarget.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipSpecialCoupon extends MineBexBaseModel {
    /**
     * 描述
     */
    @SerializedName("desc")
    public String mDesc;

    /**
     * 按钮文案
     */
    @SerializedName("label")
    public String mButtonText;

    /**
     * 跳转链接
     */
    @SerializedName("target")
    public String mCouponTarget;

    /**
     * 卡券id
     */
    @SerializedName("coupon_id")
    public int mCouponId;

    /**
     * 卡券值
     */

    @SerializedName("coupon_value")
    public int mCouponValue;
}
