/*
 * Single hot-item model with the same JSON keys as HotItemModel, minus the product self icon,
 * captain promotion and item_price fields. It can be filled in two ways: by Gson from JSON, or
 * from an existing HotItemModel through copyAttributes, which copies field by field. isNewItem
 * applies the same "new" tag test as HotItemModel.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.util.StringUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class HotItemSingleModel extends MineBexBaseModel {

    @SerializedName("img")
    public String mImg;
    @SerializedName("price")
    public int mPrice;
    @SerializedName("price_ori")
    public int mPriceOri;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("surplus_stock")
    public int mSurplusStock;
    @SerializedName("total_stock")
    public int mTotalStock;
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @SerializedName("gmt_end")
    public long mGmtEnd;
    @SerializedName("sale_info")
    public String mSaleInfo;
    @SerializedName("sale_num")
    public int mSaleNum;
    @SerializedName("iid")
    public long mIid;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("country_circle_icon")
    public String mCountryIcon;
    @SerializedName("country_name")
    public String mCountryName;
    @SerializedName("sale_tip")
    public String mSaleTip;
    @SerializedName("privilege")
    public int mPrivilege;

    @SerializedName("place_of_delivery")
    public String mPlace;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("title_icon")
    public String mTitleIcon;
    @SerializedName("tag")
    public String mTag;

    /**
     * Same rule as HotItemModel.isNewItem: true only for the exact tag "new".
     */
    public boolean isNewItem() {
        if (StringUtils.isEmpty(mTag)) {
            return false;
        }
        return TextUtils.equals(mTag, "new");
    }

    /**
     * Overwrites 20 fields of this object with values from item. mIconPromotions is assigned by
     * reference, so both models share one list and a change to it shows in each. Fields not
     * assigned here, such as mPrivilege, keep their current values. A null item throws
     * NullPointerException on the first read.
     */
    public void copyAttributes(HotItemModel item) {
        this.mImg = item.mImg;
        this.mPrice = item.mPrice;
        this.mPriceOri = item.mPriceOri;
        this.mCountryIcon = item.mCountryIcon;
        this.mCountryName = item.mCountryName;
        this.mDesc = item.mDesc;
        this.mGmtBegin = item.mGmtBegin;
        this.mGmtEnd = item.mGmtEnd;
        this.mIconPromotions = item.mIconPromotions;
        this.mIid = item.mIid;
        this.mPlace = item.mPlace;
        this.mSaleInfo = item.mSaleInfo;
        this.mSaleNum = item.mSaleNum;
        this.mSaleTip = item.mSaleTip;
        this.mSurplusStock = item.mSurplusStock;
        this.mTag = item.mTag;
        this.mTarget = item.mTarget;
        this.mTitle = item.mTitle;
        this.mTitleIcon = item.mTitleIcon;
        this.mTotalStock = item.mTotalStock;
    }
}
