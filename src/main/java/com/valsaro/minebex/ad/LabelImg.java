/*
 * Gson model with one field: mIcon, bound to the "icon" key. The class is Serializable.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商品图上的标签图片（label_img_info）。
 */
public class LabelImg implements Serializable {

    @Expose
    @SerializedName("icon")
    public String mIcon;
}
