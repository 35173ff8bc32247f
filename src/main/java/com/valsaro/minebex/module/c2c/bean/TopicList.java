/*
 * Holds a page of circle items with the total count and the page number and size sent alongside
 * them.
 */
package com.valsaro.minebex.module.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TopicList extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("circles")
    public List<CircleItem> mCircles;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
}
