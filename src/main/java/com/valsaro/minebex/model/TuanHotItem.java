/*
 * Extends TuanItem with a tag image URL read from the "tag_img" field.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.module.tuan.model.TuanItem;

public class TuanHotItem extends TuanItem {
    @SerializedName("tag_img") @Expose
    public String mTagImage;
}
