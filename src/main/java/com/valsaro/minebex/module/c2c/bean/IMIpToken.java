/*
 * Pairs the list of strings under im_ips with a C2CToken object from another package, both filled
 * by Gson from one JSON response.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.C2CToken;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class IMIpToken extends MineBexBaseModel {

    @Expose
    @SerializedName("im_ips")
    public List<String> mImIps;

    @Expose
    @SerializedName("token")
    public C2CToken mToken;
}
