/*
 * Gson-mapped popup tip holding the pop_img, text and red_text strings from JSON.
 */
package com.valsaro.minebex.forum.knowledge.model;

import com.google.gson.annotations.SerializedName;

public class PopTip {

    @SerializedName("pop_img")
    public String popImg;
    @SerializedName("text")
    public String text;
    @SerializedName("red_text")
    public String redText;
}
