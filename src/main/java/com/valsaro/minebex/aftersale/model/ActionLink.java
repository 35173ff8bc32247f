/*
 * Gson model for one action entry: a title, an action string and a URL, plus the is_left flag.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionLink {

    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("action")
    public String action;
    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("is_left")
    public boolean isLeft;
}
