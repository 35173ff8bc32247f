/*
 * Extends TuanItem with one extra string read from tag_img.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.tuan.model.TuanItem;

public class TuanHotItem extends TuanItem {
    @Expose
    @SerializedName("tag_img")
    public String mTagImage;
}
