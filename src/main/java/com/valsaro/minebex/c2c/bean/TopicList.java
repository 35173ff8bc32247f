/*
 * Gson-mapped page of available topics: total count, page number, page size and the CircleItem
 * list. Missing numbers stay 0, and a missing circles key leaves the list null.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 可用话题类
 */
public class TopicList extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int mCount;//总数

    @Expose
    @SerializedName("page")
    public int mPage;//第几页

    @Expose
    @SerializedName("page_size")
    public int mPageSize;//页面数量

    @Expose
    @SerializedName("circles")
    public List<CircleItem> mCircles; //话题列表


}
