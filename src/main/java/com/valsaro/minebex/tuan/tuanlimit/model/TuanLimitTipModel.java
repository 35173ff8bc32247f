/*
 * Holds a tip parsed by Gson, with a time, a title and a description, plus a text colour int.
 */
package com.valsaro.minebex.tuan.tuanlimit.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TuanLimitTipModel extends MineBexBaseModel implements BizModel2 {

    @SerializedName("time")
    public long mTime;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;

    /**
     * Has no SerializedName; unless it is set in code or matched by its own field name, it stays
     * 0.
     */
    public int mTextColor;
}
