/*
 * Single flag parsed from need_show; it is false when the key is missing.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 是否需要显示的标记
 */
public final class ShowNeedFlag {

    @Expose
    @SerializedName("need_show")
    public boolean needShow;
}
