/*
 * Describes one activity icon shown on a cart tip: colour strings, an image URL with integer width
 * and height, a show type and body text, each read by Gson from the JSON key named in its
 * annotation.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

public class ActivityIcon extends CommonData {

    @SerializedName("bg_color")
    @Expose
    public String mBackgroundColor;
    @SerializedName("color")
    @Expose
    public String mFontColor;
    @SerializedName("url")
    @Expose
    public String mIcon;
    @SerializedName("height")
    @Expose
    public int mIconHeight;
    @SerializedName("width")
    @Expose
    public int mIconWidth;
    @SerializedName("type")
    @Expose
    public String mShowType;
    @SerializedName("body")
    @Expose
    public String mText;
}
