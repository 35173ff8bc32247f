package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpstreamSMS extends MineBexBaseModel {


    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("success")
    public boolean success;

    /**
     * The "data" payload maps to SMS, alongside the success and message fields.
     */
    @Expose
    @SerializedName("data")
    public SMS mSms;

    /**
     * Exception check ("exception_check" key): the SMS mode and the exception type that the later
     * verify sends back.
     */
    @Expose
    @SerializedName("sms")
    public int sms;

    @Expose
    @SerializedName("type")
    public String type;


}
