/*
 * Gson-mapped second-level list entry holding a type id, a title and a popularity count; it adds
 * no behaviour to MineBexBaseModel.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 二级列表类
 */
public class TopicCircleTiltle extends MineBexBaseModel {

    @Expose
    @SerializedName("type_id")
    public int mTypeId;//分类id

    @Expose
    @SerializedName("title")
    public String mTitle;//标题名称

    @Expose
    @SerializedName("count")
    public int mCount;//人气数量


}
