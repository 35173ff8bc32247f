/*
 * Gson model for an image entry: an image URL, a target string, and width and height ints that
 * stay 0 when the JSON omits them.
 */
package com.valsaro.minebex.discovery.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryFollowImgTab extends MineBexBaseModel {
    @Expose
    @SerializedName("img_url")
    public String mImgUrl;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("img_width")
    public int mImgWidth;

    @Expose
    @SerializedName("img_height")
    public int mImgHeight;
}
