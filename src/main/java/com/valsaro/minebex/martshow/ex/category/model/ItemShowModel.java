/*
 * Holds one compact item-show block parsed by Gson from the keys in each @SerializedName. It
 * includes a nested Item list, group-buy info and a promotion icon. isValidity requires at least
 * two items before the block counts as usable. analyseId and analyseIdTrackData override
 * MineBexBaseModel to report the block's event id and its own track data.
 */
package com.valsaro.minebex.martshow.ex.category.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class ItemShowModel extends MineBexBaseModel {

    @SerializedName("sub_type")
    public String mSubType;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("items")
    public List<Item> items;
    @SerializedName("item_new_info")
    public String mItemNewInfo;
    @SerializedName("pintuan_info")
    public PinTuanInfo mPinTuanInfo;
    @SerializedName("event_id")
    public int mEventId;
    @SerializedName("banner")
    public String mBanner;
    @SerializedName("event_click")
    public JsonObject eventClick;
    @SerializedName("promotion_info")
    public String mPromotionInfo;
    @SerializedName("promotion_icon")
    public PromotionIcon mPromotionIcon;
    @SerializedName("buying_info_icon")
    public String mBuyingInfoIcon;
    @SerializedName("buying_info")
    public String mBuyingInfo;
    @SerializedName("country_name")
    public String mCountryName;
    @SerializedName("brand_logo")
    public String mBrandLogo;

    @SerializedName("brand_name")
    public String mBrandName;

    @SerializedName("country_circle_icon")
    public String mCountryIcon;
    @SerializedName("item_track_data")
    public String item_track_data = "";

    /**
     * TextUtils.equals with a non-null constant gives false for a null sub_type, and the match is
     * case-sensitive.
     */
    public boolean isOversea() {
        return TextUtils.equals("oversea", mSubType);
    }

    /**
     * A null list, or one holding zero or one item, fails; two or more pass.
     */
    public boolean isValidity() {
        return items != null && items.size() >= 2;
    }

    @Override
    public String analyseId() {
        // String concatenation turns the int into text, so an absent event_id reads as "0" and
        // 1024 reads as "1024".
        return mEventId + "";
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

    /**
     * One entry of items; price and price_ori are ints, while item_price carries a separate string
     * form.
     */
    public static class Item extends MineBexBaseModel {
        @SerializedName("iid")
        public int mIId;
        @SerializedName("title")
        public String mTitle;
        @SerializedName("img")
        public String mImg;
        @SerializedName("price")
        public int mPrice; // 现价
        @SerializedName("price_ori")
        public int mPriceOri; // 原价
        @SerializedName("item_price")
        public String mItemPrice;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("event_click")
        public JsonObject eventClick;
        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotion;
    }
}
