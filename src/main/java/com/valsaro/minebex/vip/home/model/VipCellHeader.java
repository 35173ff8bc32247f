package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * VIPCell头部模块
 */
public class VipCellHeader extends MineBexBaseModel {
    /**
     * VIP标题icon
     */
    @SerializedName("icon")
    public String mIcon;

    /**
     * VIP标题label
     */
    @SerializedName("label")
    public String mLabel;

    /**
     * vip标题
     */
    @SerializedName("title")
    public String mTitle;

    /**
     * vip标签的跳转链接
     */
    @SerializedName("target")
    public String mTarget;

    /**
     * 右侧文案
     */
    @SerializedName("right_label")
    public String mRightLabel;
}
