/*
 * Response model for claiming a brand coupon that adds three int flags to CommonData; the Gson
 * names map the snake_case JSON keys onto the m-prefixed fields.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class BrandCouponGetModel extends CommonData {

    @Expose
    @SerializedName("is_fav")
    public int mIsFav;//是否收藏该品牌

    @Expose
    @SerializedName("already_receive")
    public int mAlreadyReceive;//该优惠券是否已领取

    @Expose
    @SerializedName("out_of_limit")
    public int mOutOfLimit;//是否超过用户的优惠券领取上限
}
