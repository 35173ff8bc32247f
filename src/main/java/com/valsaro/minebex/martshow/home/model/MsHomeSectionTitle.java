/*
 * Section title from JSON; isValidity accepts it only when height is positive, whatever text
 * holds.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * 分区标题Model
 **/
public class MsHomeSectionTitle extends BaseModel {

    @SerializedName("height")
    public int height;

    @SerializedName("text")
    public String text;

    @Override
    public boolean isValidity() {
        return height > 0;
    }
}
