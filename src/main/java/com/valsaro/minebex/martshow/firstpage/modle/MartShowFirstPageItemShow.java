/*
 * Gson model for a first-page show that pairs a brand banner with a row of that brand's items.
 * Each item has an image, link target, prices, promotion icons and title. MartShowFirstPageItem
 * picks it for type item_show and calls isVadidity to decide whether it may be displayed. It also
 * forwards analyseId and analyseIdTrackData to this class, which return the event id and the item
 * track data.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MartShowFirstPageItemShow extends MineBexBaseModel {

    @SerializedName("event_id")
    @Expose
    public int mEventId;
    @SerializedName("sub_type")
    @Expose
    public String mSubType;
    @SerializedName("banner")
    @Expose
    public String mBanner;
    @SerializedName("target")
    @Expose
    public String mTarget;
    @SerializedName("brand_name")
    @Expose
    public String mBrandName;
    @SerializedName("brand_logo")
    @Expose
    public String mBrandLogo;
    @SerializedName("title")
    @Expose
    public String mTitle;
    @SerializedName("country_name")
    @Expose
    public String mCountryName;
    @SerializedName("country_circle_icon")
    @Expose
    public String mCountryIcon;
    @SerializedName("buying_info")
    @Expose
    public String mBuyingInfo;
    @SerializedName("buying_info_icon")
    @Expose
    public String mBuyingInfoIcon;
    @SerializedName("promotion_icon")
    @Expose
    public MartShowFirstPagePromotionIcon mPromotionIcon;
    @SerializedName("item_new_info")
    @Expose
    public String mItemNewInfo;
    @SerializedName("items")
    @Expose
    public List<ShowItemItem> items;
    @SerializedName("promotion_info")
    @Expose
    public String mPromotionInfo;

    /**
     * Starts as an empty string, so analyseIdTrackData returns "" instead of null when nothing
     * fills it.
     */
    @SerializedName("item_track_data")
    public String item_track_data = "";

    public MartShowFirstPageItemShow() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isOversea(){
         // Exact, case-sensitive match on sub_type; a null value or a different one such as
         // "Oversea" gives false.
         if(TextUtils.equals("oversea",mSubType)){
             return true;
         }
         return false;
    }

    public boolean isVadidity() {
        // Needs at least two items, one fewer than the activity blocks; a null list or a single
        // item fails.
        if (items != null && items.size() >= 2) {
            return true;
        }
        return false;
    }

    @Override
    public String analyseId() {
        // Event id as decimal text, or "0" when event_id is absent.
        return mEventId + "";
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

    /**
     * One product in the row, read from each element of the items array.
     */
    public static class ShowItemItem extends MineBexBaseModel {
        @SerializedName("iid")
        @Expose
        public int mIId;

        @SerializedName("img")
        @Expose
        public String mImg;

        @SerializedName("target")
        @Expose
        public String mTarget;

        @SerializedName("price")
        @Expose
        public int mPrice;

        @SerializedName("price_ori")
        @Expose
        public int mPriceOri;

        @SerializedName("icon_promotions")
        @Expose
        public List<IconPromotion> mIconPromotion;

        @SerializedName("title")
        @Expose
        public String mTitle;

        public ShowItemItem() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
