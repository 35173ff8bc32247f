package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 提升会员收入浮动按钮
 */
public class VipOpenTopBtn extends MineBexBaseModel {
    /**
     * 按钮类型
     */

    @SerializedName("button_type")
    public String mType;

    /**
     * 参与升级（ vip）金额
     */

    @SerializedName("price")
    public int mPrice;

    /**
     * 跳转链接
     */

    @SerializedName("target")
    public String mTarget;

    /**
     * icon图片
     */

    @SerializedName("icon")
    public String mIcon;

    /**
     * 标题提示
     */
    @SerializedName("label")
    public String mLabel;

    /**
     * 按钮文案
     */

    @SerializedName("button_text")
    public String mButtonText;

    /**
     * 标签地址
     */

    @SerializedName("label_image")
    public String labelImage;
}
