/*
 * Gson model for an error payload: an exception type and message, plus image, phone, sign, type
 * and target strings, each bound to its JSON key by @SerializedName and marked @Expose.
 */
package com.valsaro.minebex.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ErrorData extends MineBexBaseModel {

    @Expose
    @SerializedName("exception_type")
    public String exception_type;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("img_url")
    public String img_url;

    @Expose
    @SerializedName("tel")
    public String tel;

    @Expose
    @SerializedName("sign")
    public String mSign;

    /**
     * VerifyRequest sends this back together with exception_type.
     */
    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("target")
    public String mTarget;

}
