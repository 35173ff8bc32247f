/*
 * Holds the height and background color that MartShowFirstPageItem returns for a type_common_line
 * entry.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BundleLineModel extends MineBexBaseModel {

    @SerializedName("height")
    public int mHeight;

    @SerializedName("bg_color")
    public String mBgColor;

}
