/*
 * Gson model for a list of TuanHotItem read from hot_items, with count read from a key named count
 * since it has no @SerializedName.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class TuanHotItemList extends MineBexBaseModel {
    @Expose
    public int count;

    @Expose
    @SerializedName("hot_items")
    public List<TuanHotItem> items;
}
