/*
 * Gson model for a purchase tip: mTitle is read from JSON "title" and mTarget from "target".
 */
package com.obterel.education.audio.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

/**
 * 付费故事专辑播放页上的购买提示：文案和点击跳转的目标
 */
public class StoryTipInfoModel extends BaseModel {
    @SerializedName("title")
    public String mTitle;

    @SerializedName("target")
    public String mTarget;
}
