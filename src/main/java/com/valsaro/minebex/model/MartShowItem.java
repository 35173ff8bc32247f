/*
 * Describes one product item in a sale listing, filled by Gson from the server's JSON keys and
 * Serializable so it can be passed whole. The analyse overrides hand the base model the item id,
 * recommendation id and track data.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.io.Serializable;
import java.util.List;

public class MartShowItem extends MineBexBaseModel implements
        Serializable {

    @Expose
    @SerializedName("activity_info")
    public LimitPurchaseModel mLimitPurchaseModel;

    @Expose
    @SerializedName("icon_promotions_right_belows")
    public List<IconPromotion> mIconRightBelowPromotions;

    @SerializedName("recom_id")
    public String mRecomId;

    @SerializedName("item_track_data")
    public String item_track_data;

    @Override
    public String analyseId() {
        // The numeric item id becomes a string, so mIId 1024 gives "1024", and a missing iid
        // leaves 0 and gives "0".
        return String.valueOf(mIId);
    }

    @Override
    public String analyseRecomId() {
        return mRecomId;
    }

    @Override
    public String analyseIdTrackData(){
        return item_track_data;
    }

    public MartShowItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("vid")
    public int mVId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("img")
    public String mImage;

    /**
     * For example, mPrice 1990 with mPriceOri 2990 means 19.90 against 29.90.
     */
    @Expose
    @SerializedName("price")
    public int mPrice; // 单位为分

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri; // 单位为分

    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    /**
     * Stays -1 when the JSON has no stock key, which keeps a missing value apart from a real stock
     * of 0.
     */
    @Expose
    @SerializedName("stock")
    public int mStock = -1;

    @Expose
    @SerializedName("cate_id")
    public int mCateId;

    @SerializedName("cate_name")
    public String mCateName; // 产品所在分类名字

    /**
     * Starts as an empty string, so a missing key leaves a non-null value, but an explicit JSON
     * null still sets it to null.
     */
    @Expose
    @SerializedName("place_of_delivery")
    public String mShipCity = "";

    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @Expose
    @SerializedName("sale_num_info")
    public String mSaleNumInfo; // 最近销售数量

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("use_color")
    public int mUseColor;

    /**
     * 当前是否被选中
     */
    public boolean mSelect;

    /**
     * Only mIId decides equality, so two items with the same iid but different prices or selection
     * state compare equal.
     */
    @Override
    public boolean equals(Object o) {

        return o instanceof MartShowItem && mIId == ((MartShowItem) o).mIId;
    }

    public int mCatePosition;

    public int mTabCount;

    @Expose
    @SerializedName("sale_tip")
    public String mSaleTip;

}
