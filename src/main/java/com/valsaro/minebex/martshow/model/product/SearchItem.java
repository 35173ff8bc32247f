/*
 * A product entry for search and recommendation lists, mapped from JSON: ids, image, title,
 * original and current price, sales, discount, category, promotions, country info, sale tip, stock
 * and status. mSelect, mTabCount, mCatePosition and viewType have no Gson annotations and are not
 * given JSON names. The analyse methods hand the item id, track data and recommend id to the base
 * model's overridable hooks.
 */
package com.valsaro.minebex.martshow.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.LimitPurchaseModel;
import com.valsaro.minebex.model.MartShowItem;

import java.io.Serializable;
import java.util.List;

public class SearchItem extends MineBexBaseModel implements Serializable {

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("img")
    public String mImage;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    @SerializedName("cate_id")
    public int mCateId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @Expose
    @SerializedName("vid")
    public int mVId;

    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    /**
     * 是否选中
     */
    public boolean mSelect;

    @SerializedName("cate_name")
    public String mCateName;
    public int mTabCount;
    public int mCatePosition;


    @Expose
    @SerializedName("sale_tip")
    public String mSaleTip;
    @SerializedName("item_track_data")
    public String item_track_data;

    @Override
    public String analyseId() {
        // Returns the int item id as text; for example, 4021 becomes "4021".
        return String.valueOf(mIId);
    }

    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }

    @SerializedName("recom_id")
    public String mRecomId;

    public int viewType;

    @Override
    public String analyseRecomId() {
        return mRecomId;
    }

    @Expose
    @SerializedName("use_color")
    public int mUseColor;

    @Expose
    @SerializedName("icon_promotions_right_belows")
    public List<IconPromotion> mIconRightBelowPromotions;

    @Override
    public boolean equals(Object o) {
        if (o instanceof MartShowItem) {
            return this.mIId == ((MartShowItem) o).mIId;
        }
        return false;
    }

    @Expose
    @SerializedName("activity_info")
    public LimitPurchaseModel mLimitPurchaseModel;

    /**
     * Starts at -1 and keeps that value when the stock key is absent, so a missing stock reads
     * differently from a real stock of 0.
     */
    @Expose
    @SerializedName("stock")
    public int mStock = -1;

    @Expose
    @SerializedName("status")
    public int mStatus;
}
