/*
 * Product entry for the oversea hot-item list, with title, description, prices, stock, image and
 * size, country info, sale and buying counts, a time window and a ship-city text. Its original
 * price comes from origin_price, whereas OverseaItem reads price_ori.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class OverseaHotItem extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("iid")
    public int mIid;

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
    @SerializedName("origin_price")
    public int mOriginPrice;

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
    @SerializedName("large_img")
    public String mLargeImg;

    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;

    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @SerializedName("gmt_end")
    public long mGmtEnd;

    @Expose
    @SerializedName("buying_num")
    public int mBuyingNum;

    @Expose
    @SerializedName("ship_city_text")
    public String mShipCity;

    /**
     * Returns mIid as a decimal string, so 1024 gives "1024". When iid is absent from the JSON the
     * int stays 0 and the result is "0".
     */
    @Override
    public String analyseId() {
        return mIid + "";
    }
}
