/*
 * Gson-mapped model of an item-style entry in the favorite-brand list. It repeats BannerShow's
 * event, brand, country and promotion fields, and adds a list of ShowItemItem products. BrandItem
 * keeps an instance as its item payload. BrandItem.isValidity relies on this class's isValidity,
 * so an entry with fewer than two products is treated as invalid. analyseId and analyseIdTrackData
 * feed the same analytics hooks as BannerShow, returning the event id as text and the raw track
 * data.
 */
package com.valsaro.minebex.mine.collect.brand.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class ItemShow extends MineBexBaseModel {

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    @Expose
    @SerializedName("sub_type")
    public String mSubType;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("banner")
    public String mBanner;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("buying_info_icon")
    public String mBuyingInfoIcon;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;
    @Expose
    @SerializedName("brand_name")
    public String mBrandName;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("promotion_icon")
    public PromotionIcon mPromotionIcon;

    @Expose
    @SerializedName("item_new_info")
    public String mItemNewInfo;

    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("promotion_info")
    public String mPromotionInfo;

    /**
     * The number of products in this list decides isValidity. A null list is treated the same as
     * an empty one.
     */
    @Expose
    @SerializedName("items")
    public List<ShowItemItem> items;

    @SerializedName("item_track_data")
    public String item_track_data = "";

    /**
     * This field has no annotations and starts false.
     */
    public boolean mIsCheck = false;

    public ItemShow() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isOversea() {
        // The exact, case-sensitive match is null-safe, so a missing sub_type gives false.
        return TextUtils.equals("oversea", mSubType);
    }

    /**
     * 数据合法性校验
     */
    public boolean isValidity() {
        // A null list, or a list of zero or one product, gives false. Two or more gives true, so a
        // list of three products passes.
        if (items != null && items.size() >= 2) {
            return true;
        }
        return false;
    }

    /**
     * One product shown inside an ItemShow, with its id, image, target, title, promotion icons,
     * and a price held both as text (item_price) and as ints (price, price_ori).
     */
    public static class ShowItemItem extends MineBexBaseModel{
        @Expose
        @SerializedName("iid")
        public int mIId;

        @Expose
        @SerializedName("img")
        public String mImg;

        @Expose
        @SerializedName("target")
        public String mTarget;

        @Expose
        @SerializedName("item_price")
        public String mItemPrice;

        @Expose
        @SerializedName("price_ori")
        public int mPriceOri;

        @Expose
        @SerializedName("price")
        public int mPrice;

        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotion;

        public ShowItemItem() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    @Override
    public String analyseId() {
        // The int event id becomes decimal text, for example 57 becomes "57". A missing event_id
        // gives "0".
        return mEventId + "";
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }
}
