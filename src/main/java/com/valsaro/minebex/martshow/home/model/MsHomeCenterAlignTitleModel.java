/*
 * Centered section title with a subtitle and a height; only a positive height makes it valid,
 * whatever the texts hold.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;

public class MsHomeCenterAlignTitleModel extends BaseModel {

    @SerializedName("title")
    public String title;

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("height")
    public int height;
    @Override
    public boolean isValidity() {
        return height>0;
    }
}
