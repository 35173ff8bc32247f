/*
 * Brand header data read by Gson: keyed fields for name, id, title, buying and selling texts,
 * logo, favor flag and promotion text. The seller uid, header coupon and group-buy avatar fields
 * have no JSON key of their own.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 品牌信息
 */
public class BrandInfoModelEx extends MineBexBaseModel {

    @SerializedName("brand_name")
    public String mBrandName;
    @SerializedName("brand_id")
    public int mBrandId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("buying_info")
    public String mBuyInfo;
    @SerializedName("selling_desc")
    public String mSellingDesc;
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @SerializedName("has_favor")
    public int mHasFavor;
    @SerializedName("promotion_info")
    public String mPromotionInfo;

    /**
     * With Gson's default naming this is filled only from a key spelled mSellerUid; otherwise it
     * stays 0.
     */
    public int mSellerUid;

    public ShopCouponInfo mShopCouponInfo; //新版品牌页的[头部]优惠券

    /**
     * Private and reached through getPintuanAvatars and setPintuanAvatars, which read and store
     * the reference as is, null included.
     */
    private PintuanAvatar mPintuanAvata; //责任人头像拼团数等信息

    public PintuanAvatar getPintuanAvatars() {
        return mPintuanAvata;
    }

    public void setPintuanAvatars(PintuanAvatar pintuanAvatars) {
        mPintuanAvata = pintuanAvatars;
    }

}
