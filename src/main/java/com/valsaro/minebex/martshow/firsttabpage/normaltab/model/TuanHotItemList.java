/*
 * Gson model of a hot-sale list: TuanHotItem entries under "hot_items" and an exposed count, whose
 * JSON key defaults to the field name.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 团购热销
 */
public class TuanHotItemList extends MineBexBaseModel{
    @Expose
    @SerializedName("hot_items")
    public List<TuanHotItem> items;

    @Expose
    public int count;
}
