/*
 * Gson model for the upgrade entry: a label and the target link it opens.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipUpgradeInfo extends MineBexBaseModel{
    //标题
    @SerializedName("label")
    public String mLabel;
    //升级链接（target）
    @SerializedName("target")
    public String mTarget;
}
