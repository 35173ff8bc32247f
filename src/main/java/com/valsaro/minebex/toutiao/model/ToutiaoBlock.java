/*
 * Gson model of one entry in an article's img_blocks list: a title, an image URL and a target, all
 * kept as plain strings.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ToutiaoBlock extends MineBexBaseModel {

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("img")
    @Expose
    public String img;

    @SerializedName("target")
    @Expose
    public String target;
}
