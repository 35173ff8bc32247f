/*
 * Gson model for one recommended product, with JSON keys mapped through @SerializedName. It
 * reports its item id and recommendation id for analytics. Prices are read as plain ints.
 */
package com.valsaro.minebex.module.productdetail.recommend;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SessionCommandModel extends MineBexBaseModel {
    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("sale_tip")
    public String mSaleTip;

    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    @SerializedName("iid")
    public String mIid;

    @SerializedName("recom_id")
    public String mRecomId;

    /**
     * Analytics reports this model's id under the name "item_id", with the value taken from mIid.
     */
    @Override
    public String analyseIdName() {
        return "item_id";
    }

    @Override
    public String analyseId() {
        return mIid;
    }

    @Override
    public String analyseRecomId() {
        return mRecomId;
    }
}
