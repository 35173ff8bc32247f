/*
 * Gson model for one page of favorite stores: page number, has-more flag, count, and the stores as
 * StoreHolder.StoreItem rows that the row holder can show directly.
 */
package com.valsaro.minebex.martshow.collectex.store.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.collectex.store.adapter.StoreHolder;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class StoreList extends MineBexBaseModel {
    @SerializedName("page")
    public int mPage;
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("count")
    public int mCount;
    @SerializedName("favor_shops")
    public List<StoreHolder.StoreItem> mFlagShipList;
}
