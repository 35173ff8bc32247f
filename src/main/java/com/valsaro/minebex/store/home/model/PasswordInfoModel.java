/*
 * Gson model of a store's password info, referenced by StoreInfoModel. It holds button text, a
 * message, a target route and a time value kept as a string.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PasswordInfoModel extends MineBexBaseModel {

    @SerializedName("button")
    public String button;

    @SerializedName("message")
    public String message;

    @SerializedName("target")
    public String target;

    @SerializedName("time")
    public String time;
}
