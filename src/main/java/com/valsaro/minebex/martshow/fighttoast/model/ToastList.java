/*
 * One page of notices parsed by Gson: the item list from "fightgroup_orders" plus the page number
 * and page size fields.
 */
package com.valsaro.minebex.martshow.fighttoast.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ToastList extends MineBexBaseModel {

    @Expose
    @SerializedName("fightgroup_orders")
    public List<ToastItem> mItems;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;

}
