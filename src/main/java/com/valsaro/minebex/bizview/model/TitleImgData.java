/*
 * Gson model holding a single image string read from the img key.
 */
package com.valsaro.minebex.bizview.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 标题图片
 *
 */
public class TitleImgData extends MineBexBaseModel {
    @SerializedName("img")
    public String img;
}
