/*
 * Gson-mapped title section of a recommendation block: main text, subtitle, trailing title and a
 * target string, each filled from its JSON key.
 */
package com.valsaro.minebex.beiji.common.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TitleBean extends MineBexBaseModel {
    @SerializedName("text")
    public String mText;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("sub_title")
    public String mSubTitle;
    @SerializedName("end_title")
    public String mEndTitle;
}
