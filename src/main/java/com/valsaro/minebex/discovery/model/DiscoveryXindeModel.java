/*
 * Gson model for one xinde activity banner, with an image and the target it opens.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryXindeModel extends MineBexBaseModel{

    @SerializedName("activity_img")
    public String mActivityImg;
    @SerializedName("activity_target")
    public String mActivityTarget;
}
