/*
 * Extends TuanItem with one extra string that Gson reads from the JSON key tag_img. The
 * constructor does no setup, because its branch never runs.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.module.tuan.model.TuanItem;

public class TuanLimitedHotItem extends TuanItem {
    @SerializedName("tag_img")
    @Expose
    public String mTagImage;

    public TuanLimitedHotItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
