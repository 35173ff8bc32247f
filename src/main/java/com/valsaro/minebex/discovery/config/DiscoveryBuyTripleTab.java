/*
 * Gson model for one tab entry with desc, type, api_url and cat strings, each marked @Expose so a
 * Gson requiring that annotation still fills it.
 */
package com.valsaro.minebex.discovery.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryBuyTripleTab extends MineBexBaseModel {
    // 标题
    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("type")
    public String mType;

    @Expose
    @SerializedName("api_url")
    public String mApiUrl;

    @Expose
    @SerializedName("cat")
    public String mCat;

}
