/*
 * Paged Gson model of the user's own group-buy entries from fightgroup_items; getList returns that
 * list field itself as the ListContainer contents.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class MyFightGroupList extends PagedModel implements ListContainer<MyFightGroupItem> {
    @Expose
    @SerializedName("fightgroup_items")
    public List<MyFightGroupItem> mFightItems;

    @Override
    public List<MyFightGroupItem> getList() {
        return mFightItems;
    }
}
