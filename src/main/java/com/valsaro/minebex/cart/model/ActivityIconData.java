/*
 * Plain data holder that Gson fills from a JSON object with the keys width, height, bg_color,
 * color, url, type and body; it has no logic, so views read its public fields directly.
 */
package com.valsaro.minebex.cart.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ActivityIconData extends MineBexBaseModel {
    /**
     * Width and height are primitive ints, so a missing key leaves them at 0, and the colour
     * fields are kept as raw strings.
     */
    @SerializedName("width")
    @Expose
    public int mIconWidth;           //活动icon宽度

    @SerializedName("height")
    @Expose
    public int mIconHeight;           //活动icon高度

    @SerializedName("bg_color")
    @Expose
    public String mBackgroundColor;     // 背景色

    @SerializedName("color")
    @Expose
    public String mFontColor;         //字体颜色

    @SerializedName("url")
    @Expose
    public String mIcon;          //活动icon 的图标路径

    @SerializedName("type")
    @Expose
    public String mShowType; //图标类型

    @SerializedName("body")
    @Expose
    public String mText;  //活动描述

}
