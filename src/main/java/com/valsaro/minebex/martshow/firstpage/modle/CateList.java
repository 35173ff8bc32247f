/*
 * Gson model for one category entry, mapping the JSON keys img, name and link to three string
 * fields.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CateList extends MineBexBaseModel {

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("link")
    public String mLink;

}
