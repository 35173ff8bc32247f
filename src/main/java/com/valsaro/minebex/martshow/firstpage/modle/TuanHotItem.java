/*
 * Extends TuanItem with one extra field, an image string read from the tag_img key.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.tuan.model.TuanItem;

public class TuanHotItem extends TuanItem {

    @Expose
    @SerializedName("tag_img")
    public String mTagImage;

}
