/*
 * Summary floor with one banner, brand, country, buying and new-item info and an optional coupon
 * promotion, parsed by Gson. For analysis it reports the event id and the item_track_data field.
 * It has no isValidity, so MartShowFirstPageItem accepts it whenever the field is non-null.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 汇总楼层
 */
public class MartShowFirstPageCompactBannerShow extends MineBexBaseModel {
    @Expose
    @SerializedName("banner")
    public String mBanner;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("brand_name")
    public String mBrandName;
    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @Expose
    @SerializedName("promotion_info")
    public String mPromotionInfo; //促销角标说明文字
    @Expose
    @SerializedName("promotion_icon")
    public MartShowFirstPagePromotionIcon mPromotionIcon; //促销角标icon
    @Expose
    @SerializedName("target")
    public String mTarget;
    @Expose
    @SerializedName("event_id")
    public int mEventId;
    @Expose
    @SerializedName("event_click")
    public JsonObject eventClick;
    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIcon;
    @Expose
    @SerializedName("country_name")
    public String mCountryName;
    @Expose
    @SerializedName("sub_type")
    public String mSubType;
    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo; //购买人数
    @Expose
    @SerializedName("buying_info_icon")
    public String mBuyingInfoIcon; //购买人数icon
    @Expose
    @SerializedName("item_new_info")
    public String mItemNewInfo; //是否上新

    @SerializedName("item_track_data")
    public String item_track_data = "";

    public boolean isOversea() {
        // Exact, case-sensitive match with "oversea"; a null or any other sub type gives false.
        return TextUtils.equals("oversea", mSubType);
    }

    @Expose
    @SerializedName("coupon_promotion")
    public CouponPromotion mCouponPromotion;

    @Override
    public String analyseId() {
        // e.g. event_id 1203 gives "1203", and a missing event_id gives "0".
        return mEventId + "";
    }

    @Override
    public String analyseIdTrackData() {
        // Returned as is, with no fallback to the base-class track data.
        return item_track_data;
    }

}
