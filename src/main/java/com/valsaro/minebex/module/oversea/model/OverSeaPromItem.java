/*
 * One promotion item from the oversea flash-sale data, holding ids, prices, stock, timing, brand
 * and country details as Gson maps them from JSON. Items can be sorted by their begin time through
 * compareTo.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OverSeaPromItem extends MineBexBaseModel implements Comparable<OverSeaPromItem> {

    @Expose
    @SerializedName("id")
    public int mId;// 商品id

    @Expose
    @SerializedName("iid")
    public int mIid;// 恋上id

    @Expose
    @SerializedName("event_id")// 聚恋id
    public long mEid;

    @Expose
    @SerializedName("vid")
    public int mVid;// val id

    /**
     * Both prices are ints in fen, so 1990 stands for 19.90.
     */
    @Expose
    @SerializedName("price")
    public int mPrice;// 秒杀价(分)

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;// 原价(分)

    @Expose
    @SerializedName("title")
    public String mTitle;// 恋上title + 恋上描述

    @Expose
    @SerializedName("img")
    public String mImg;// 秒杀商品封面图

    @Expose
    @SerializedName("discount")
    public int mDiscount;// 折扣

    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;// 秒杀数量

    @Expose
    @SerializedName("desc")
    public String mDesc;// 恋上副标题

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;// 开始时间unix ts

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;// 结束时间unix ts

    @Expose
    @SerializedName("stock")
    public int mStock;// 恋上库存

    @Expose
    @SerializedName("label_img")
    public String mLabelImg; //标签图片

    /**
     * Raw status int from the server; no values are interpreted here.
     */
    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNum;

    @Expose
    @SerializedName("brand")
    public String mBrand;// 品牌名称
    @Expose
    @SerializedName("logo")
    public String mLogo;// 品牌logo
    @Expose
    @SerializedName("num")
    public int mNum;// 购买秒杀商品的人数
    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;// 国家图标
    @Expose
    @SerializedName("country_name")
    public String mCountryName;// 国家名称
    /**
     * Filled from oversea_id.
     */
    @Expose
    @SerializedName("oversea_id")
    public int mOid;
    @Expose
    @SerializedName("click_num")
    public int mClickNum;

    @Expose
    @SerializedName("ship_city")
    public String mShipCity;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    /**
     * Orders items by mGmtBegin ascending by subtracting the two begin timestamps and casting the
     * long difference to int. For begins 1000 and 1060 the result is -60, so the first item sorts
     * earlier; equal begin times give 0.
     */
    @Override
    public int compareTo(OverSeaPromItem another) {
        return (int) (mGmtBegin - another.mGmtBegin);
    }
}
