/*
 * Gson-mapped product card for the milk and diaper list. It carries the price, stock, corner
 * icons, country info and optional cms text, and it exposes the iid as its id.
 */
package com.valsaro.minebex.oversea.module.selfproduct.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.ProductSelfIcon;

import java.util.List;

public class MilkDiaperProductItem extends MineBexBaseModel{

    @SerializedName("iid")
    public int mIid;

    /**
     * The JSON title field is stored here under the name mDesc.
     */
    @SerializedName("title")
    public String mDesc;

    @SerializedName("img")
    public String mImg;

    @SerializedName("price")
    public int mPrice;

    @SerializedName("promotion_info")
    public String mPromotionInfo;

    @SerializedName("temai_price_color")
    public String mPriceColor;

    // 商品角标信息
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("jump_target")
    public String mTarget;

    @SerializedName("stock")
    public int mStock;

    @SerializedName("captain_cms_prefix")
    public String cmsPrefix;

    @SerializedName("captain_cms_desc")
    public String cmsDesc;

    @SerializedName("cms_color")
    public String mCmsColor;

    @SerializedName("buying_info")
    public String mBuyingInfo;

    /**
     * The JSON country_info field is stored as mDeliveryTip.
     */
    @SerializedName("country_info")
    public String mDeliveryTip;

    @SerializedName("country_circle_icon")
    public String mCountryIcon;

    @SerializedName("product_self_icon")
    public ProductSelfIcon mProductIcon;

    /**
     * Returns the iid as a decimal string, so 5678 gives "5678".
     */
    @Override
    public String analyseId() {
        return Integer.toString(mIid);
    }

    /**
     * True only when both parts are non-null and non-empty. A prefix with an empty description
     * returns false, so callers can use the cms line or drop it as one unit.
     */
    public boolean haveCms() {
        return !TextUtils.isEmpty(cmsPrefix) && !TextUtils.isEmpty(cmsDesc);
    }
}
