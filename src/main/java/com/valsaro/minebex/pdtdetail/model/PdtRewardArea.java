/*
 * Holds a reward strip's icon, text, jump target and button text, each mapped from its JSON key,
 * with no logic.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PdtRewardArea extends MineBexBaseModel {

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("text")
    public String mText;

    @SerializedName("target")
    public String mTarget;

    @SerializedName("btn_text")
    public String mBtnText;
}
