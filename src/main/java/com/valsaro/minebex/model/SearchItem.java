/*
 * Holds one search or recommendation result as mapped from JSON: item ids, title, prices, sales,
 * category, stock, promotion icons and tracking data. Fields without @SerializedName hold list
 * state such as selection, view type and position. The overridden analyse methods pass the item
 * id, recommendation id and track data to the base model.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchItem extends MineBexBaseModel implements Serializable {

    @SerializedName("recom_id")
    public String mRecomId;
    /**
     * 图片url
     */
    @Expose
    @SerializedName("img")
    public String mImage;

    @Expose
    @SerializedName("title")
    public String mTitle;

    /**
     * Prices are ints exactly as sent; nothing here converts or formats them.
     */
    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("vid")
    public int mVId;

    /**
     * 品类 id
     */
    @Expose
    @SerializedName("cate_id")
    public int mCateId;
    /**
     * 品类名称
     */
    @SerializedName("cate_name")
    public String mCateName;
    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    /**
     * 折扣
     */
    @Expose
    @SerializedName("discount")
    public int mDiscount;
    /**
     * 活动类型
     */
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    /**
     * 是否显示颜色
     */
    @Expose
    @SerializedName("use_color")
    public int mUseColor;

    /**
     * 库存
     */
    @Expose
    @SerializedName("stock")
    public int mStock = -1;
    /**
     * 购买上限，活动时使用
     */
    @Expose
    @SerializedName("activity_info")
    public LimitPurchaseModel mLimitPurchaseModel;

    /**
     * tip推荐描述
     */
    @Expose
    @SerializedName("sale_tip")
    public String mSaleTip;

    @Expose
    @SerializedName("status")
    public int mStatus;

    /**
     * 促销图标
     */
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    /**
     * 右下角促销图标
     */
    @Expose
    @SerializedName("icon_promotions_right_belows")
    public List<IconPromotion> mIconRightBelowPromotions;

    /**是否 多选*/
    public boolean mSelect;

    /** 视图类型*/
    public int viewType;

    /**
     * 列表位置
     */
    public int mCatePosition;
    /**
     * Tab number
     */
    public int mTabCount;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    @SerializedName("item_price")
    public String itemPrice;

    @SerializedName("item_track_data")
    public String item_track_data;

    @Override
    public boolean equals(Object o) {
        return (o instanceof MartShowItem) && mIId == ((MartShowItem)o).mIId;
    }

    /**
     * Returns mIId as a decimal string; for example, 1024 becomes "1024".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }

    @Override
    public String analyseRecomId() {
        return mRecomId;
    }

    /**
     * Returns the raw track string from the response, which is null when the field is absent.
     */
    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }
}
