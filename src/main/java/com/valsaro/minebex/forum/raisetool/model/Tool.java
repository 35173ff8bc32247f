/*
 * One entry in the tool box list, with a name, an image string and a link, all filled by Gson.
 */
package com.valsaro.minebex.forum.raisetool.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Tool extends MineBexBaseModel {

    @SerializedName("name")
    public String mName;

    @SerializedName("img")
    public String mImg;

    @SerializedName("url")
    public String mUrl;

}
