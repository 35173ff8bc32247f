package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * VIP推荐入口模块数据
 */
public class VipInvite extends MineBexBaseModel {
    /**
     * VIP推荐入口图片
     */
    @SerializedName("icon")
    public String mIcon;

    /**
     * 跳转链接
     */
    @SerializedName("target")
    public String mTarget;

    /**
     * 埋点
     */
    @SerializedName("e_name")
    public String mEname;

    /**
     * 提示语
     */
    @SerializedName("hint")
    public String mHint;

    /**
     * 提示语target
     */
    @SerializedName("hint_target")
    public String mHintTarget;
}
