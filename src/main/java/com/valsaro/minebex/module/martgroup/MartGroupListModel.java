/*
 * Gson-mapped page of results: page metadata, the item list and an optional hot-group block.
 */
package com.valsaro.minebex.module.martgroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartGroupListModel extends MineBexBaseModel {

    //当前页
    @SerializedName("page")
    @Expose
    public int mPage;

    //单页数量
    @SerializedName("page_size")
    @Expose
    public int mPageSize;

    //总个数
    @SerializedName("count")
    @Expose
    public int mCount;

    /**
     * Read by the fragment together with mCount: a null or empty list ends paging.
     */
    @SerializedName("group_items")
    @Expose
    public List<MartGroupItemModel> mTuanItems;

    @SerializedName("group_hot_item")
    @Expose
    public GroupHotModel mGroupHotItem;

}
