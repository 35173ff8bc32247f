/*
 * Gson model for a generic response envelope: success flag, message, string payload, invitation
 * code and a ts/sign pair.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonData extends MineBexBaseModel {
    @Expose
    public boolean success;

    @Expose
    public String message;

    /**
     * The payload is kept as a plain string, so any structure inside it is left to callers.
     */
    @Expose
    public String data;

    @Expose
    public String invitation_code;

    @Expose
    @SerializedName("ts")
    public int timestamp;

    @Expose
    @SerializedName("sign")
    public String sign;

}
