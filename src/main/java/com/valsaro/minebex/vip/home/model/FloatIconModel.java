package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * vip活动入口按钮
 */
public class FloatIconModel extends MineBexBaseModel {

    /**
     * 图标
     */

    @SerializedName("icon")
    public String icon;

    /**
     * 宽度
     */
    @SerializedName("width")
    public int width;

    /**
     * 高度
     */

    @SerializedName("height")
    public int height;


}
