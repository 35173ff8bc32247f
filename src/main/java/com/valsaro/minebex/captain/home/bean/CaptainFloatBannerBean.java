/*
 * Gson model for the home page floating layer: an icon, a jump target, text and button text.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Desc：首页浮层
 *
 */
public class CaptainFloatBannerBean extends MineBexBaseModel {

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("text")
    public String mText;
    @SerializedName("button_text")
    public String mButtonText;
}
