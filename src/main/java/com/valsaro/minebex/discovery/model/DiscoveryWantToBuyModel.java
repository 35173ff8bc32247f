/*
 * Gson model for the want-to-buy prompt: title, description, and the target link with its title.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryWantToBuyModel extends MineBexBaseModel {

    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("target_title")
    public String mTargetTitle;

}
