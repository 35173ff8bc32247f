/*
 * Gson model in which each field is bound to its own JSON key. subImg and subText are arrays, so
 * one recommendation can carry several of each; it is Serializable.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 广告的推荐信息：主图、标题，角标图和副文案。
 */
public class RecomInfo implements Serializable {

    @Expose
    @SerializedName("img")
    public String img;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("sub_img")
    public String[] subImg;

    @Expose
    @SerializedName("sub_text")
    public String[] subText;

    @Expose
    @SerializedName("recom_key")
    public String recomKey;
}
