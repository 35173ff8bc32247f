/*
 * Compact product entry for a new-items list, read by Gson with every field @Expose-marked: id,
 * status, title, image, prices, event type, stock, sales text, product id, promotion icons and
 * origin data. Text fields other than mImg start as "", so they stay non-null when their keys are
 * missing. Ints default to 0 and mIconPromotion to null.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MartShowNewItem extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public int mIId;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("title")
    public String mTitle = "";
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;
    @Expose
    @SerializedName("event_type")
    public String mEventType = "";
    /**
     * Defaults to 0, not -1 as in MartShowItem, so an absent stock key reads the same as zero
     * stock.
     */
    @Expose
    @SerializedName("stock")
    public int mStock;
    @Expose
    @SerializedName("sale_num_info")
    public String mSaleNumInfo = "";
    @Expose
    @SerializedName("product_id")
    public int mProductId;
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotion;
    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIcon = "";
    @Expose
    @SerializedName("country_name")
    public String mCountryName = "";
    @Expose
    @SerializedName("place_of_delivery")
    public String mShipCity = "";
}
