/*
 * Product entry with title, description, current and original price, stock, image and size,
 * country info, sales count, time window, promotion icons, a recom_id string and ship city;
 * analyseId reports the item id.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class OverseaItem extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("sub_title")
    public String mSubTitle;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mOriPrice;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("img_width")
    public int mImgWidth;

    @Expose
    @SerializedName("img_height")
    public int mImgHeight;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;

    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @SerializedName("gmt_end")
    public long mGmtEnd;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("recom_id")
    public String mRecomId;

    @Expose
    @SerializedName("ship_city_text")
    public String mShipCity;

    /**
     * Converts mIId to its decimal string. With no iid in the JSON the int stays 0, so the result
     * is "0".
     */
    @Override
    public String analyseId() {
        return mIId + "";
    }
}
