/*
 * Gson model for one category entry, mapping the JSON keys name, img and link to mName, mImg and
 * mLink.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CateList extends MineBexBaseModel {
    @Expose
    @SerializedName("name")
    public String mName;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("link")
    public String mLink;
}
