/*
 * Holds a menu entry's title and target string, read by Gson from the title and target JSON keys.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class MenuModel extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("target")
    public String mTarget;

    public MenuModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
