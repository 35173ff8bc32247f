/*
 * Holds one favourited item as listed by the server: title, ids, current and original price, begin
 * and end times, stock, status, image and label data. Every field except mTimeDesc has a JSON key.
 * GuessLikeItem extends this class, so a field added here also appears on guess-you-like entries.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavorItem extends MineBexBaseModel {
    /**
     * gmt_favor:收藏时间戳
     */
    @Expose
    @SerializedName("gmt_favor")
    public long mGmtFavor;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("iid")
    public int iid;
    @Expose
    @SerializedName("price")
    public int price;
    @Expose
    @SerializedName("price_ori")
    public int priceOri;
    @Expose
    @SerializedName("vid")
    public int vid;
    @Expose
    @SerializedName("tag")
    public int tag;
    @Expose
    @SerializedName("gmt_end")
    public long gmtEnd;
    @Expose
    @SerializedName("gmt_begin")
    public long gmtBegin;
    @Expose
    @SerializedName("img")
    public String img;
    @Expose
    @SerializedName("discount")
    public int discount;
    @Expose
    @SerializedName("status")
    public int status;
    @Expose
    @SerializedName("stock")
    public long stock;
    @Expose
    @SerializedName("event_type")
    public String eventType;
    @Expose
    @SerializedName("event_id")
    public long eventId;
    @Expose
    @SerializedName("recom_id")
    public String mRecomId;
    @Expose
    @SerializedName("tip")
    public String tip;
    /**
     * Label images arrive as a plain String array, while mLabelItems holds structured LabelItem
     * entries.
     */
    @Expose
    @SerializedName("label_imgs")
    public String[] mlabelImgs;
    @Expose
    @SerializedName("product_id")
    public int productId;
    @Expose
    @SerializedName("label_items")
    public List<LabelItem> mLabelItems;
    public String mTimeDesc; //剩余时间 需要自己构建

}
