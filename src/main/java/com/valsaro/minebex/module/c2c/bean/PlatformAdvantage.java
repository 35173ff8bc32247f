package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * One platform advantage of a product (C2CProductDetailExtra.mPlatformAdvantages): a short title
 * shown in the guarantee row, with its description shown in the guarantee dialog.
 */
public class PlatformAdvantage extends MineBexBaseModel {

    /**
     * 标题
     */
    @Expose
    @SerializedName("title")
    public String title;

    /**
     * 描述
     */
    @Expose
    @SerializedName("description")
    public String description;
}
