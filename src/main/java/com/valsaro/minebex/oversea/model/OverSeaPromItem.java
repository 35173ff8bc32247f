/*
 * Describes one timed promotion item parsed from JSON, with ids, prices, images, country data,
 * begin and end times, and sale, stock and status counts. It is Comparable on the begin time, so a
 * list of these items can be sorted into start order.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OverSeaPromItem extends MineBexBaseModel implements Comparable<OverSeaPromItem> {

    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("oversea_id")
    public int mOid;

    /**
     * Unlike the other ids in this class, the event id is a long.
     */
    @Expose
    @SerializedName("event_id")
    public long mEid;

    @Expose
    @SerializedName("iid")
    public int mIid;

    @Expose
    @SerializedName("vid")
    public int mVid;

    @Expose
    @SerializedName("num")
    public int mNum;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("label_img")
    public String mLabelImg;

    /**
     * The begin time drives compareTo; the end time plays no part in the ordering.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    // 已经抢购数量
    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;

    // 库存
    @Expose
    @SerializedName("stock")
    public int mStock;

    // 已至今秒杀总数量
    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNum;

    @Expose
    @SerializedName("click_num")
    public int mClickNum;

    // 状态
    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    @SerializedName("ship_city")
    public String mShipCity;

    /**
     * Subtracts the begin times and casts the result to int. An item beginning at 100 compared
     * with one at 160 gives -60, so the earlier item sorts first; equal begin times give 0.
     */
    @Override
    public int compareTo(OverSeaPromItem another) {
        return (int) (mGmtBegin - another.mGmtBegin);
    }

}
