package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A brand suggested as a tag (TagItem.mBrands), also kept in table_brand as a recent choice.
 */
public class BrandItem extends MineBexBaseModel {

    /**
     * 品牌ID
     */
    @Expose
    @SerializedName("id")
    public int id;

    /**
     * 品牌名称
     */
    @Expose
    @SerializedName("name")
    public String name;
}
