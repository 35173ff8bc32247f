/*
 * Gson model for a JSON reply with keys data, success, title and message; the success key maps to
 * the field spelled mSucess.
 */
package com.valsaro.minebex.module.invite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class InviteCodeExchangeModel extends MineBexBaseModel {
    @Expose
    @SerializedName("data")
    public String mData;
    @Expose
    @SerializedName("success")
    public boolean mSucess;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("message")
    public String mMessage;
}
