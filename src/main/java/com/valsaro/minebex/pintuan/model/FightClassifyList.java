/*
 * Models one page of a classify listing: paging counts, the category and brand filter options, and
 * the item list. The ListModel contract is met by handing out the parsed item list.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class FightClassifyList extends MineBexBaseModel implements ListModel<FightClassifyItem> {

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
    @SerializedName("cate_and_brand")
    public FightClassifyCatAndBrand mCatAndBrand;
    @Expose
    @SerializedName("fightgroup_items")
    public List<FightClassifyItem> mFightgroupItems;
    @Expose
    @SerializedName("sub_tab_name")
    public String mSubTabName;

    /**
     * Returns the list from "fightgroup_items" as it is, so callers get null when the key is
     * missing.
     */
    @Override
    public List<FightClassifyItem> getList() {
        return mFightgroupItems;
    }
}
