/*
 * Gson model holding a pair of prompt texts, one for the left and one for the right.
 */
package com.valsaro.minebex.aftersale.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TitleModel extends MineBexBaseModel{
    /**
     * 左边提示文字
     */
    @Expose
    @SerializedName("left_title")
    public String mLeftTitle;

    /**
     * 右边提示文字
     */
    @Expose
    @SerializedName("right_title")
    public String mRightTitle;
}
