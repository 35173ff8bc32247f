/*
 * Paged response of the user's group-buy entries, exposing the parsed fightgroup_items list
 * through ListModel.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.Emptyable;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

/**
 * 我的拼团返回对象
 */
public class MyFightGroupList extends PagedModel implements Emptyable, ListModel<MyFightGroupItem> {
    /**
     * 拼团列表
     */
    @Expose
    @SerializedName("fightgroup_items")
    public List<MyFightGroupItem> mFightItems;

    @Override
    public List<MyFightGroupItem> getList() {
        // Returns the parsed field itself, so it is null when the response has no fightgroup_items
        // key.
        return mFightItems;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
