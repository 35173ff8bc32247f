/*
 * Gson-mapped data for the home page's floating ad: an image, a click target, a login flag kept as
 * a string, a money label and a description.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 首页漂浮广告
 */

public class FloatingImageModel extends MineBexBaseModel {
    @SerializedName("img")
    public String img;

    @SerializedName("target")
    public String target;

    @SerializedName("need_login")
    public String need_login;

    @SerializedName("money_text")
    public String money_text;

    @SerializedName("desc")
    public String desc;
}
