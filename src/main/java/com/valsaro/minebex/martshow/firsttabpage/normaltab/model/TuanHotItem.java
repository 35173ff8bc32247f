/*
 * Extends TuanItem with one extra tag image string, read from "tag_img".
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.tuan.model.TuanItem;

/**
 * 日常常见团购热销条目
 */
public class TuanHotItem extends TuanItem{
    @Expose
    @SerializedName("tag_img")
    public String mTagImage;
}
