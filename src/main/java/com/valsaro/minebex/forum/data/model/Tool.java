/*
 * One tool entry, as listed under tools in the home result: a link url, a display name and an
 * image.
 */
package com.valsaro.minebex.forum.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Tool extends MineBexBaseModel {

    @SerializedName("url")
    public String mUrl;
    @SerializedName("name")
    public String mName;
    @SerializedName("img")
    public String mImg;
}
