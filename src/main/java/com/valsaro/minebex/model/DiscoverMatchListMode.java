/*
 * Holds one page of editor-recommended collocation entries with the counters count, page_size and
 * page; unlike DiscoverBestList, it extends MineBexBaseModel and holds only collocation detail
 * items.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 编辑推荐列表数据
 */
public class DiscoverMatchListMode extends MineBexBaseModel {
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("page_size")
    public int pageSize;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("collocation_items")
    public List<CollocationDetailProp> matchItem;//拼接后图片+点赞+用户信息+图基础信息 相关
}
