/*
 * Titled group of hot items, which Gson parses from "hot_items" into MartGroupItemModel entries;
 * MartCustomList embeds it.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartCustomHot extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("hot_items")
    public List<MartGroupItemModel> mHotItems;
}
