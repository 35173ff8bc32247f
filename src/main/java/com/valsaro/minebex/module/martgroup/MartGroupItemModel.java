/*
 * Gson-mapped fields of one product entry in the list returned by GetMartGroupRequest. Field names
 * often differ from their JSON keys, so the SerializedName value is what the server must send.
 */
package com.valsaro.minebex.module.martgroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 单个商品
 */
public class MartGroupItemModel extends MineBexBaseModel {
    @SerializedName("title")
    @Expose
    public String mTitle;

    @SerializedName("img")
    @Expose
    public String mImg;

    @SerializedName("desc")
    @Expose
    public List<String> mDesc;

    @SerializedName("price")
    @Expose
    public int mPrice;

    /**
     * Mapped from origin_price, and separate from mPriceOri below, which reads price_ori.
     */
    @SerializedName("origin_price")
    @Expose
    public int mHotOriPrice;

    @SerializedName("price_ori")
    @Expose
    public int mPriceOri;

    @SerializedName("discount")
    @Expose
    public int mDiscount;

    @SerializedName("brand")
    @Expose
    public String mBrand;

    @SerializedName("stock")
    @Expose
    public long mStock;

    @SerializedName("sale_total_num")
    @Expose
    public long mSaleTotal;

    @SerializedName("sale_num")
    @Expose
    public long mSaleNum;

    @SerializedName("status")
    @Expose
    public String mStatus;

    @SerializedName("promotion_desc")
    @Expose
    public String mPromotionDesc;

    @SerializedName("promotion_icon")
    @Expose
    public String mPromotionIcon;

    @SerializedName("tag_desc")
    @Expose
    public String mTagDesc;

    @SerializedName("event_id")
    @Expose
    public String mEventId;

    @SerializedName("iid")
    @Expose
    public String mIid;

    /**
     * Read from product_id as an int, while the iid key is kept as a String.
     */
    @SerializedName("product_id")
    @Expose
    public int pId;

    @SerializedName("logo")
    @Expose
    public String mLogo;

    /**
     * gmt_begin and gmt_end are parsed as longs in whatever unit the server sends.
     */
    @SerializedName("gmt_begin")
    @Expose
    public long mGmtBegin;

    @SerializedName("gmt_end")
    @Expose
    public long mGmtEnd;

    @SerializedName("tuan_id")
    @Expose
    public String mTuanId;


    /**
     * Returns the iid string as this item's identifier for analyseId callers.
     */
    @Override
    public String analyseId() {
        return mIid;
    }
}
