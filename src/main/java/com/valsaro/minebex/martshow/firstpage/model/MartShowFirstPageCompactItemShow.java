/*
 * Summary floor that pairs a brand banner with a list of products, plus country, buying and
 * new-item info, parsed by Gson. Like MartShowFirstPageCompactBannerShow it reports the event id
 * and item_track_data for analysis, but unlike it isValidity requires products, at least two of
 * them. MartShowFirstPageItem applies that check for the compact_item_show entry.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * 汇总楼层
 */
public class MartShowFirstPageCompactItemShow extends MineBexBaseModel {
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
    /**
     * Products of the floor; fewer than two entries makes the whole floor invalid.
     */
    @Expose
    @SerializedName("items")
    public List<ShowItemItem> items;
    @Expose
    @SerializedName("item_new_info")
    public String mItemNewInfo; //是否上新
    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo; //购买人数
    @Expose
    @SerializedName("buying_info_icon")
    public String mBuyingInfoIcon; //购买人数icon

    @SerializedName("pintuan_info")
    public PinTuanInfo mPinTuanInfo; // 拼团信息

    @SerializedName("item_track_data")
    public String item_track_data = "";

    public boolean isOversea() {
        // Same exact, case-sensitive test as the banner show: only "oversea" gives true, and null
        // gives false.
        return TextUtils.equals("oversea", mSubType);
    }

    public boolean isValidity() {
        // e.g. a null list or one product fails, two or more pass; the elements themselves are not
        // checked.
        return items != null && items.size() >= 2;
    }

    @Override
    public String analyseId() {
        // e.g. event_id 88 gives "88"; MartShowFirstPageItem.analyseId returns this only when no
        // banner show is present.
        return mEventId + "";
    }

    @Override
    public String analyseIdTrackData() {
        // Returned as is, with no base-class fallback.
        return item_track_data;
    }

    /**
     * 形象项目
     */
    public static class ShowItemItem extends MineBexBaseModel {

        @Expose
        @SerializedName("price")
        public int mPrice;
        @Expose
        @SerializedName("img")
        public String mImg;
        @Expose
        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("target")
        public String mTarget;
        @Expose
        @SerializedName("item_price")
        public String mItemPrice;
        /**
         * price_ori is an int while item_price is a string, so the original and display prices
         * arrive in different forms.
         */
        @Expose
        @SerializedName("price_ori")
        public int mPriceOri;
        @Expose
        @SerializedName("icon_promotions")//商品角标icon集合
        public List<IconPromotion> mIconPromotion;
        @Expose
        @SerializedName("iid")
        public int mIId;
        @Expose
        @SerializedName("event_click")
        public JsonObject eventClick;
    }

}
