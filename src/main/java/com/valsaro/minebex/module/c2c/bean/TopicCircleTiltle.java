/*
 * Holds the header of a topic circle section: a type id, a title and a count, each mapped from
 * JSON.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

//topic圈子头部
public class TopicCircleTiltle extends MineBexBaseModel{
    @Expose
    @SerializedName("type_id")
    public int mTypeId;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("count")
    public int mCount;


}
