/*
 * Gson model for one tab entry, mapping the JSON keys desc, type, api_url and cat onto public
 * string fields.
 */
package com.valsaro.minebex.discovery.config;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 买更好btn
 */
public class DiscoveryBetterTab extends MineBexBaseModel {

    @SerializedName("desc")
    public String mDesc;

    @SerializedName("type")
    public String mType;

    @SerializedName("api_url")
    public String mApiUrl;

    @SerializedName("cat")
    public String mCat;

}
