/*
 * Carries one flash-sale product read by Gson, each field filled from the JSON key named in its
 * @SerializedName and marked @Expose so a Gson set to require that annotation still reads and
 * writes it.
 */
package com.valsaro.minebex.tuan.flashshopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FlashProduct extends MineBexBaseModel {

    /**
     * Gson leaves an int field at 0 when its key is missing, so 0 here can mean either absent or
     * zero.
     */
    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("product_id")
    public int mProductId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("sku_id")
    public String mSkuId;

    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("vname")
    public String mVname;

    @Expose
    @SerializedName("delay")
    public int mDelayTime;

    @Expose
    @SerializedName("gmt_begin")
    public int mGmtBegin;

    @Expose
    @SerializedName("type")
    public int mType;

    @Expose
    @SerializedName("gmt_gmt_end")
    public int mGmtGmtEnd;

    @Expose
    @SerializedName("jump_target")
    public String mJumpTarget;

    @Expose
    @SerializedName("iid")
    public int mIid;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("detail")
    public String mDetail;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    /**
     * Null when the response has no prop key; otherwise one string per element of the JSON array.
     */
    @Expose
    @SerializedName("prop")
    public List<String> mProp;
 }
