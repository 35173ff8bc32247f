/*
 * Gson model for one styled text fragment: the "type", "color", "bg_color" and "body" keys bind to
 * string fields, and any key missing from the JSON leaves its field null.
 */
package com.valsaro.minebex.hbhotplugui.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class TextBlock {
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("color")
    public String color;
    @Expose
    @SerializedName("bg_color")
    public String bgColor;
    @Expose
    @SerializedName("body")
    public String body;

    public TextBlock() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
