/*
 * Holds one brand entry of the more-brands response, mapping the JSON keys pinyin, img, target,
 * title and desc onto public string fields filled by Gson.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class MoreOverseaBrand extends MineBexBaseModel {

    @Expose
    @SerializedName("pinyin")
    public String mPinYin;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;
}
