package com.valsaro.minebex.message.im.websupport;

import com.google.gson.annotations.SerializedName;

/**
 * The message a page sends through the bridge command sendMsg, with the keys its call names: type (text, image,
 * product, order), from, to, the fields of that type, and xml, msg_id, time.
 */
public class IMHybridMessage {
    @SerializedName("type")
    public String mType;
    @SerializedName("from")
    public String mFrom;
    @SerializedName("to")
    public String mTo;
    @SerializedName("value")
    public String mValue;
    @SerializedName("img")
    public String mImg;
    @SerializedName("pixel")
    public String mPixel;
    @SerializedName("md5")
    public String mMd5;
    @SerializedName("product_id")
    public String mProductId;
    @SerializedName("price")
    public String mPrice;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("scheme")
    public String mScheme;
    @SerializedName("oid")
    public String mOid;
    @SerializedName("total_fee")
    public String mTotalFee;
    @SerializedName("status")
    public String mStatus;
    @SerializedName("num")
    public String mNum;
    @SerializedName("gmt_create")
    public String mGmtCreate;
    @SerializedName("xml")
    public String mXml;
    @SerializedName("msg_id")
    public String mMsgId;
    @SerializedName("time")
    public String mTime;
}
