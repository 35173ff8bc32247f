/*
 * Gson model of an icon entry, which BaseBizHolder routes to its BizItem overload of bindData.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * An icon entry: image and title.
 */
public class BizItem extends MineBexBaseModel implements BizModel2 {

    @SerializedName("img")
    public String img;

    @SerializedName("title")
    public String title;
}
