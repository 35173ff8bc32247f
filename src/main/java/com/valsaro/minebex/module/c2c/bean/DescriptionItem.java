package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A description tag suggested for a moment (TagItem.mTags), also kept in table_des as a recent choice.
 */
public class DescriptionItem extends MineBexBaseModel {

    /**
     * 标签ID
     */
    @Expose
    @SerializedName("id")
    public int id;

    /**
     * 标签名称
     */
    @Expose
    @SerializedName("name")
    public String name;
}
