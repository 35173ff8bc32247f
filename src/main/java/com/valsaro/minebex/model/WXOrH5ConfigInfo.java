/*
 * Describes a page to open as weex or h5, with its URL and flags for the navigation bar and status
 * bar; isValid gates use on type and url.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WXOrH5ConfigInfo extends MineBexBaseModel {
    public static final String TYPE_WEEX = "weex";
    public static final String TYPE_H5 = "h5";

    /**
     * 支持的类型，
     * <p>
     * {@link #TYPE_WEEX}
     * {@link #TYPE_H5}
     */
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("url")
    public String url;
    /**
     * The initial value of 1 stays when the JSON omits the field, because Gson keeps field
     * initialisers for a class with a no-arg constructor.
     */
    @Expose
    @SerializedName("hide_nav_bar")
    public int hideNavBar = 1; // 隐藏title bar
    @Expose
    @SerializedName("hide_status_view")
    public int hideStatusView = 1; // 隐藏状态栏

    @Expose
    @SerializedName("statusbar_style")
    public int statusbarStyle = 1; // 状态栏类型

    /**
     * True only when type and url are both non-empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(type) && !TextUtils.isEmpty(url);
    }
}
