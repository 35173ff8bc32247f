/*
 * Title cell with an extra sub_title; legality still depends only on title.
 */
package com.valsaro.minebex.model.cell;

import com.google.gson.annotations.SerializedName;

public class SubTitleModel extends TitleModel {
    @SerializedName("sub_title")
    public String subTitle;
}
