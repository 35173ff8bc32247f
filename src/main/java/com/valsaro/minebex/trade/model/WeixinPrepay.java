/*
 * Maps WeChat prepay response fields onto Java names. For example, the JSON key package becomes
 * packageValue, because package is a reserved word in Java.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * @description 微信预支付数据
 */
public class WeixinPrepay extends MineBexBaseModel {
    @Expose
    @SerializedName("appid")
    public String appId;

    @Expose
    @SerializedName("appkey")
    public String appKey;

    @Expose
    @SerializedName("noncestr")
    public String nonceStr;

    @Expose
    @SerializedName("package")
    public String packageValue;

    @Expose
    @SerializedName("partnerid")
    public String partnerId;

    @Expose
    @SerializedName("prepayid")
    public String prepayId;

    @Expose
    @SerializedName("sign")
    public String sign;

    /**
     * Parsed as a long, unlike every other field here, which is a string.
     */
    @Expose
    @SerializedName("timestamp")
    public long timeStamp;
}
