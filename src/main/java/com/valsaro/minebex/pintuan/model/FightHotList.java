/*
 * Models one page of a hot-items list: paging counts, the item list and share data. getList
 * returns the parsed items for ListModel users.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FightHotList extends MineBexBaseModel implements ListModel<FightGroupItem> {

    @Expose
    @SerializedName("total_count")
    public int mTotalCount;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("fightgroup_items")
    public List<FightGroupItem> mFightItems;
    @Expose
    @SerializedName("share_info")
    public ShareInfo mShareInfo;

    /**
     * Returns the "fightgroup_items" list as it is; this is null when the key is missing.
     */
    @Override
    public List<FightGroupItem> getList() {
        return mFightItems;
    }
}
