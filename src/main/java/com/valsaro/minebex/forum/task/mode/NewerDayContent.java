/*
 * Serializable Gson model holding one day's image URL and its top and bottom texts.
 */
package com.valsaro.minebex.forum.task.mode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewerDayContent implements Serializable {

    @SerializedName("img")
    public String mImg;

    @SerializedName("bottom_text")
    public String mBottomText;

    @SerializedName("top_text")
    public String mTopText;
}
