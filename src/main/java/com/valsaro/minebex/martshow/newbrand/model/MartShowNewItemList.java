/*
 * Wraps a list of MartShowNewItem with an item count and a title, all from JSON. The count is read
 * on its own and not derived from the list, and mTitle starts as "".
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MartShowNewItemList extends MineBexBaseModel {

    @Expose
    @SerializedName("items")
    public List<MartShowNewItem> items;
    @Expose
    @SerializedName("item_count")
    public int mItemCount;
    @Expose
    @SerializedName("title")
    public String mTitle = "";
}
