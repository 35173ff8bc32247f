/*
 * Gson model holding an ad icon's image URL, width and height. mIcon starts as an empty string, so
 * it is non-null when the JSON omits it.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.io.Serializable;

public class AdsBgIcon extends MineBexBaseModel implements Serializable {

    @Expose
    @SerializedName("icon")
    public String mIcon = "";

    @Expose
    @SerializedName("icon_width")
    public int mIconWidth;

    @Expose
    @SerializedName("icon_height")
    public int mIconHeight;

    public AdsBgIcon() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
