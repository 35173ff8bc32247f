/*
 * Gson model for a payment-creation response: a success flag, a message and a DataParam payload
 * with the identifiers, nonce, timestamp and signature needed to launch a payment, plus a phone
 * number, signing info and a URL.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PayData extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("data")
    public DataParam data;

    public static class DataParam extends MineBexBaseModel {
        @Expose
        @SerializedName("appid")
        public String appId;
        @Expose
        @SerializedName("partnerid")
        public String partnerId;
        @Expose
        @SerializedName("prepayid")
        public String prepayId;
        /**
         * The Java field is named packageValue because package is a reserved word; the JSON key
         * stays package.
         */
        @Expose
        @SerializedName("package")
        public String packageValue;
        @Expose
        @SerializedName("noncestr")
        public String nonceStr;
        /**
         * Read as a long, unlike the int ts in ProcessResult.
         */
        @Expose
        @SerializedName("timestamp")
        public long timeStamp;
        @Expose
        @SerializedName("sign")
        public String sign;
        @Expose
        @SerializedName("tel")
        public String tel;
        @Expose
        @SerializedName("withhold_sign")
        public String withholdSign;// 支付签约信息
        @Expose
        @SerializedName("url")
        public String url;
    }

}
