/*
 * Top-level response for a group-buy list page, deserialized by Gson. Besides the paging fields
 * and the main group_items list, it carries a daily welfare block, a custom section, brand groups,
 * category tabs, a pocket-money message and two notice lists. It implements ListModel by exposing
 * mTuanItems through getList, so code typed against ListModel sees only those items and none of
 * the other sections.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.tuan.tuan.model.PocketMoneyMsg;
import com.valsaro.minebex.tuan.tuan.model.TuanChannalCatModel;

import java.util.List;

public class MartGroupListModel extends MineBexBaseModel implements ListModel<MartGroupItemModel> {

    @Expose
    @SerializedName("group_items")
    public List<MartGroupItemModel> mTuanItems;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    /**
     * Filled from "day_welfare"; each of its time slots holds its own item list, separate from
     * mTuanItems.
     */
    @Expose
    @SerializedName("day_welfare")
    public DayWelFareList mDaliy;

    @Expose
    @SerializedName("custom_item")
    public MartGroupCustom mCustom;

    @Expose
    @SerializedName("group_brands")
    public List<GroupBrand> mBrands;

    /**
     * Supplies mTuanItems to ListModel. It returns null, not an empty list, when "group_items"
     * is missing.
     */
    @Override
    public List<MartGroupItemModel> getList() {
        return mTuanItems;
    }

    @Expose
    @SerializedName("sub_cats")
    public List<TuanChannalCatModel> mChannalTabs;

    @Expose
    @SerializedName("group_items_title")
    public String mGroupItemsTitle;

    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    @Expose
    @SerializedName("pocket_money_msg")
    public PocketMoneyMsg mPocketMoneyMsg;

    /**
     * Both notice lists share the PmNotice type and differ only in their JSON key.
     */
    @Expose
    @SerializedName("use_pm_notices")
    public List<PmNotice> mUserPmNotices;

    @Expose
    @SerializedName("draw_pm_notices")
    public List<PmNotice> mDrawPmNotices;
}
