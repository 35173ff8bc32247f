/*
 * Models an activity or theme block with its item list, where one private tag switches how the
 * block identifies itself for analytics. After setIsThemeGroup, analyseId reports themeId and
 * analyseIdTrackData reports item_track_data. Otherwise both defer to MineBexBaseModel. isValidity
 * needs at least three items.
 */
package com.valsaro.minebex.martshow.ex.category.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MsActItemModel extends MineBexBaseModel {
    @SerializedName("rid")
    public int mRid;
    @SerializedName("sid")
    public int mSid;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("event_id")
    public int mEventId;
    @SerializedName("items")
    public List<Item> items;
    @SerializedName("promotion_icon")
    public PromotionIcon mPromotionIcon;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("promotion_info")
    public String mPromotionInfo;
    @SerializedName("theme_id")
    public int themeId;


    /**
     * A value of 0 marks an ordinary block and 1 a theme group; only setIsThemeGroup changes it,
     * and nothing here sets it back to 0.
     */
    private int mShowTag = 0;

    public void setIsThemeGroup() {
        mShowTag = 1;
    }

    public boolean isThemeGroup() {
        return mShowTag == 1;
    }

    @SerializedName("item_track_data")
    public String item_track_data = "";


    @Override
    public String analyseIdTrackData() {
        // Track data is returned only for theme groups; other blocks use the inherited value even
        // when item_track_data is filled.
        if (mShowTag == 1) {
            return item_track_data;
        }
        return super.analyseIdTrackData();
    }

    @Override
    public String analyseId() {
        if (mShowTag == 1) {
            // For example, themeId 57 yields "57", and event_id plays no part on this path.
            return themeId + "";
        }
        return super.analyseId();
    }

    public boolean isValidity() {
        // This check is stricter than the sibling models: null or two items fail, and three or
        // more pass.
        return items != null && items.size() >= 3;
    }

    public static class Item extends MineBexBaseModel {
        @SerializedName("iid")
        public int mIId;
        /**
         * The lower-case t is part of the field name, so callers must read mtitle.
         */
        @SerializedName("title")
        public String mtitle;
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
        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotion;
    }
}
