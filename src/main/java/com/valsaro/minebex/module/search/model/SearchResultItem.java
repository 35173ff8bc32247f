/*
 * Gson model for one product in a search result, covering identity, prices, images, labels,
 * promotion times, event data, stock and sales counts. It overrides three analyse methods of
 * MineBexBaseModel, so the item reports its product id, the name of that id and its recommendation
 * id.
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.LabelItem;

import java.util.List;

public class SearchResultItem extends MineBexBaseModel {

    @Expose
    @SerializedName("product_id")
    public int mPid;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("brand_logo")
    public String mBrandLogo;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    /**
     * Has no Gson annotations, unlike the mapped fields around it; the same is true of mTip,
     * mStartTime and mAdsType.
     */
    public String mDesc;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("tag_desc")
    public String mTagDesc;

    @Expose
    @SerializedName("img")
    public String mImage;

    public String mTip;

    public int mStartTime;

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @SerializedName("recom_id")
    public String mRecomId;

    @Expose
    @SerializedName("base_promotion_icons")
    public List<LabelItem> mBasePromotionIcons;

    @Override
    public String analyseId() {
        return String.valueOf(mPid);
    }

    @Override
    public String analyseIdName() {
        return "product_id";
    }

    @Override
    public String analyseRecomId() {
        return mRecomId;
    }

    @Expose
    @SerializedName("label_imgs")
    public String[] mOverseaIcon;

    @Expose
    @SerializedName("promotion_texts")
    public String[] mPromotionText;

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    @SerializedName("business_text")
    public String mBusinessText;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    //标签
    @Expose
    @SerializedName("label_items")
    public List<LabelItem> mLabelItems;

    /**
     * Parsed as a boolean, while is_hot below arrives as an int.
     */
    @Expose
    @SerializedName("is_seckill")
    public boolean mIsSeckill;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("vid")
    public int mVId;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("use_color")
    public int mUseColor;

    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;

    @Expose
    @SerializedName("is_hot")
    public int hot;

    @Expose
    @SerializedName("num")
    public int mSum;
    // 售卖总量
    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNumber;
    @Expose
    @SerializedName("sale_num")
    public int mSaleNumber;
    @Expose
    @SerializedName("total_stock")
    public int mTotalStock;
    /**
     * Starts at -1. Gson keeps that value when the JSON has no stock key, because the object is
     * built through its no-argument constructor, so -1 tells a missing stock apart from a real 0.
     */
    @Expose
    @SerializedName("stock")
    public int mStock = -1;
    @Expose
    @SerializedName("click_num")
    public int mClickNumber;
    @Expose
    @SerializedName("price_group")
    public int mTuanPrice;
    @Expose
    @SerializedName("um_type")
    public int mTuanType;
    @Expose
    @SerializedName("um_type_desc")
    public String mTuanTypeDesc;
    @Expose
    @SerializedName("um_type_img")
    public String mTuanTypeImg;
    @Expose
    @SerializedName("sale_tip")
    public String mSaleTip;

    @Expose
    @SerializedName("channel_type")
    public String mChannelType;

    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;
    public int mAdsType;

}
