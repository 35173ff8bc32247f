package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * VIP权益模块数据
 */
public class VipRight extends MineBexBaseModel {

    /**
     * VIP权益名字
     */
    @SerializedName("title")
    public String mName;
    /**
     * VIP权益图片
     */
    @SerializedName("icon")
    public String mIcon;
    /**
     * VIP权益链接
     */
    @SerializedName("target")
    public String mTarget;
}
