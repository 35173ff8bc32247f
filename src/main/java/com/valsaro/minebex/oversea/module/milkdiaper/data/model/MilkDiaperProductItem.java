/*
 * Holds one product entry parsed by Gson: image, title, price, stock, promotion icons, country
 * icon and delivery text, and a jump target. Several Java names differ from their JSON keys, so
 * search by key when matching server fields.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.ProductSelfIcon;

import java.util.List;

/**
 * 奶粉尿不湿商品Model
 */

public class MilkDiaperProductItem extends MineBexBaseModel {

    @SerializedName("buying_info")
    public String mBuyingInfo;
    @SerializedName("iid")
    public int mIid;
    @SerializedName("img")
    public String mImg;
    @SerializedName("price")
    public int mPrice;
    /**
     * The JSON "title" lands in mDesc, not in a field named after the title.
     */
    @SerializedName("title")
    public String mDesc;
    @SerializedName("promotion_info")
    public String mPromotionInfo;
    @SerializedName("country_circle_icon")
    public String mCountryIcon;
    @SerializedName("jump_target")
    public String mTarget;
    @SerializedName("product_self_icon")
    public ProductSelfIcon mProductIcon;
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;
    @SerializedName("stock")
    public int mStock;
    @SerializedName("country_info")
    public String mDeliveryTip;

    /**
     * The id is the decimal text of iid; for example, iid 12345 gives "12345".
     */
    @Override
    public String analyseId() {
        return Integer.toString(mIid);
    }
}
