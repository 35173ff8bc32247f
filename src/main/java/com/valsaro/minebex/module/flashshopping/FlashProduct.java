/*
 * Holds one flash-sale product as Gson parses it from JSON, each field bound to the key named in
 * its SerializedName annotation. The Expose marks let a Gson instance that skips unannotated
 * fields still read and write these fields.
 */
package com.valsaro.minebex.module.flashshopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 闪购
 */
public class FlashProduct extends MineBexBaseModel {

    @Expose
    @SerializedName("title")//名称
    public String mTitle;

    @Expose
    @SerializedName("img")//图片
    public String mImg;

    @Expose
    @SerializedName("detail")//详情
    public String mDetail;

    @Expose
    @SerializedName("price")//价格
    public int mPrice;

    @Expose
    @SerializedName("origin_price")//原价
    public int mOriginPrice;

    @Expose
    @SerializedName("gmt_begin")//开始时间
    public int mGmtBegin;

    /**
     * The JSON key is gmt_gmt_end, so a payload that names the end time differently leaves this
     * field at 0.
     */
    @Expose
    @SerializedName("gmt_gmt_end")//结束时间
    public int mGmtGmtEnd;

    @Expose
    @SerializedName("stock")//商品库存
    public int mStock;

    @Expose
    @SerializedName("sku_id")//商品skuid
    public String mSkuId;

    @Expose
    @SerializedName("vname")
    public String mVname;
    /**
     * Product attribute strings; Gson leaves this null when the key is absent.
     */
    @Expose
    @SerializedName("prop")
    public List<String> mProp;//商品属性

    @Expose
    @SerializedName("event_id")
    public int mEventId;
    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("product_id")
    public int mProductId;
    @Expose
    @SerializedName("iid")
    public int mIid;

    /**
     * Read from the delay key; stays 0 when the JSON omits it, like the other int fields.
     */
    @Expose
    @SerializedName("delay")
    public int mDelayTime;

}
