/*
 * WeChat prepay parameters read from the server's JSON: app id, partner id, app key, prepay id,
 * package, nonce, timestamp and sign.
 */
package com.valsaro.minebex.settlement.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class WeixinPrepay extends MineBexBaseModel {

    @Expose
    @SerializedName("appid")
    public String appId;

    @Expose
    @SerializedName("partnerid")
    public String partnerId;

    @Expose
    @SerializedName("appkey")
    public String appKey;

    @Expose
    @SerializedName("prepayid")
    public String prepayId;

    @Expose
    @SerializedName("package")
    public String packageValue;

    @Expose
    @SerializedName("noncestr")
    public String nonceStr;

    /**
     * Held as a long, unlike the int timestamps in the other models.
     */
    @Expose
    @SerializedName("timestamp")
    public long timeStamp;

    @Expose
    @SerializedName("sign")
    public String sign;
}
