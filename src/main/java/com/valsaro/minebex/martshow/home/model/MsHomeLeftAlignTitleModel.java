/*
 * Left-aligned section title with a subtitle and a height; valid only for a positive height, even
 * when the title text is empty.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;

public class MsHomeLeftAlignTitleModel extends BaseModel {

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
