/*
 * Gson model of a recommendation list reply, with page-level title, paging flag, recommendation id
 * and track data around a list of item models. Each item overrides the base model's three analyse
 * hooks to return its iid, the name "item_id" and its own item_track_data.
 * PdtRcommendPinTuanItemModel adds a group-buy label to an item. PdtRecommendPromotion holds the
 * text and color pair behind an item's promotion tags.
 */
package com.valsaro.minebex.pdtdetail.recommend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfo;

import java.util.List;

public class PdtRecommendModel extends MineBexBaseModel {
    @SerializedName("recom_items")
    public List<PdtRecommendItemModel> mRecomItems;
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("recom_title")
    public String mRecomTitle;
    @SerializedName("recom_id")
    public String mRecomId;
    @SerializedName("page_track_data")
    public String page_track_data;

    /**
     * This is read from the "is_success" key, not the "success" key that YiQiangGuangData uses.
     */
    @Expose
    @SerializedName("is_success")
    public boolean mSuccess;


    /**
     * One recommended product. Prices are ints while iid is a String, so any numeric use of iid
     * needs parsing first.
     */
    public static class PdtRecommendItemModel extends MineBexBaseModel {

        @Expose
        @SerializedName("img")
        public String mImg;
        @SerializedName("promotions")
        public List<PdtRecommendPromotion> mRecommendPromotions;
        @SerializedName("target")
        public String mTarget;
        @SerializedName("target_similar")
        public String mTargetSimilar;
        @SerializedName("item_track_data")
        public String item_track_data;

        /**
         * Per-item recommendation id, kept apart from the list-level mRecomId on the outer model.
         */
        @SerializedName("recom_id")
        public String mRecomId;

        @SerializedName("tab_type")
        public String mTabType;


        @Expose
        @SerializedName("event_id")
        public String mEventId;

        @SerializedName("pintuan_type")
        public String mPintuanType;//拼团状况

        @SerializedName("privilege")
        public int privilege;

        @SerializedName("iid")
        public String mIid;

        @Expose
        @SerializedName("price")
        public int mPrice;

        @Expose
        @SerializedName("title")
        public String mTitle;

        @Expose
        @SerializedName("price_ori")
        public int mPriceOri;

        @SerializedName("sale_tip")
        public String mSaleTip;//销售信息
        @Expose
        @SerializedName("event_type")
        public String mEventType;

        @SerializedName("country_circle_icon")
        public String mCountryCircleIcon;

        @SerializedName("vip_price_info")
        public VipPriceInfo mVipPriceInfo;

        /**
         * Colors here and in mCmsColor arrive as plain strings, and this model does no format
         * checking on them.
         */
        @SerializedName("temai_price_color")
        public String mPriceColor;   //特卖价格颜色

        @SerializedName("captain_cms_desc")
        public String mCmsDesc;  //专属队长的描述

        @SerializedName("captain_cms_prefix")
        public String mCmsPrefix;

        @SerializedName("cms_color")
        public String mCmsColor;

        @SerializedName("icon_promotions")
        public List<IconPromotion> mIconPromotions;

        /**
         * Unlike YiQiangGuangItem, these items also supply per-item track data to the analyse
         * hooks.
         */
        @Override
        public String analyseIdTrackData() {
            return item_track_data;
        }

        @Override
        public String analyseId() {
            return mIid;
        }

        @Override
        public String analyseIdName() {
            return "item_id";
        }

    }

    public static class PdtRecommendPromotion extends MineBexBaseModel {
        @SerializedName("text")
        public String mText;
        @SerializedName("color")
        public String mColor;
    }

    /**
     * With plain Gson, a field declared as List<PdtRecommendItemModel> deserializes to the base
     * class, so this subtype is produced only where its own type is named.
     */
    public static class PdtRcommendPinTuanItemModel extends PdtRecommendItemModel {
        @SerializedName("pintuan_label")
        public String pintuanLabel;
    }
}
