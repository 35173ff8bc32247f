/*
 * Model for a single poster item: product data, a presale flag, commission text, icon promotions,
 * notification fields, coupon and recommendation sub-objects, and stock. isSoldOut and isVip
 * derive display states from the stock and commission fields, while isValidity accepts any
 * instance.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MsPosterModel extends BaseModel {

    @SerializedName("iid")
    public int mIId;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("img")
    public String mImg;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("buying_info")
    public String mBuyingInfo;

    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    @SerializedName("is_presale")
    public int mIsFuture;// 是否是预售

    @SerializedName("promotion_sign")
    public PromotionSign mDescSign;

    @SerializedName("promotion_desc")
    public String mDesc;

    public String mMainColor;

    /**
     * vip图标信息
     */
    @SerializedName("cms_prefix")
    public String mCommissionDesc;

    /**
     * 返利值
     */
    @SerializedName("cms_desc")
    public String mCommissionValue;


    public String mCmsColor;

    /**
     * 图标提示
     */
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("country_circle_icon")
    public String mCountryIcon;

    @SerializedName("notify_body")
    public String mNotifyBody;

    @SerializedName("notify_text")
    public String mNotifyText;

    @SerializedName("notify_target")
    public String mNotifyTarget;

    @SerializedName("notify_time")
    public long mNotifyTime;

    @SerializedName("notify_title")
    public String mNotifyTitle;

    @SerializedName("notify_class_id")
    public String mNotifyClassId;

    //优惠券信息
    @SerializedName("has_buying_coupon")
    public boolean mHasBuyingCoupon;

    @SerializedName("recom_info")
    public RecomInfo mRecomInfo;

    @SerializedName("ext")
    public String mExt;

    @SerializedName("stock")
    public int mStock = -1; // 当 stock=0 时，表示宝贝没货；else 有货

    public boolean isSoldOut() {
        return mStock == 0;
    }

    public boolean isVip() {
        // Vip needs both commission strings non-empty, and TextUtils.isEmpty treats null and ""
        // alike.
        return !TextUtils.isEmpty(mCommissionDesc) && !TextUtils.isEmpty(mCommissionValue);
    }

    @SerializedName("coupon_info")
    public CouponInfo mCouponInfo;

    public static class PromotionSign {
    }

    public static class CouponInfo{

    }

    public static class RecomInfo{

    }

    public boolean isValidity() {
        // Returns true unconditionally, so no field is checked by this method.
        return true;
    }
}
