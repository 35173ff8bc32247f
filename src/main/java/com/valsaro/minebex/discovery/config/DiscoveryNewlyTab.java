/*
 * Gson model for one tab entry with the same desc, type, api_url and cat strings as the other tab
 * models, plus an icon string, a target string and a nested TabImage read from the "img" key.
 */
package com.valsaro.minebex.discovery.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.TabImage;

public class DiscoveryNewlyTab extends MineBexBaseModel {

    // 标题
    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("type")
    public String mType;

    // 接口地址
    @Expose
    @SerializedName("api_url")
    public String mApiUrl;

    @Expose
    @SerializedName("cat")
    public String mCat;

    @Expose
    @SerializedName("icon")
    public String mIcon;

    @Expose
    @SerializedName("img")
    public TabImage mImg;

    @Expose
    @SerializedName("target")
    public String mTarget;

}
