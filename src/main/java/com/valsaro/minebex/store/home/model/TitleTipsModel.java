/*
 * A Gson-mapped style and text for a title tip: four int margins, a float text size, text and
 * background colours as strings, and the title itself. It also serves as a BizModel2.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;

public final class TitleTipsModel implements BizModel2 {

    @SerializedName("left_margin")
    public int leftMargin;

    @SerializedName("right_margin")
    public int rightMargin;

    @SerializedName("top_margin")
    public int topMargin;

    @SerializedName("bottom_margin")
    public int bottomMargin;

    @SerializedName("text_size")
    public float textSize;

    @SerializedName("text_color")
    public String textColor;

    @SerializedName("bg_color")
    public String bgColor;

    @SerializedName("title")
    public String title;

}
