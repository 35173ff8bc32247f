/*
 * Pavilion entry that maps the JSON keys img, country and url into three strings, with no logic of
 * its own.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 海淘TAB页馆Model
 */
public class OverseaPavilions extends MineBexBaseModel {
    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("country")
    public String mCountry;

    @Expose
    @SerializedName("url")
    public String mUrl;
}
