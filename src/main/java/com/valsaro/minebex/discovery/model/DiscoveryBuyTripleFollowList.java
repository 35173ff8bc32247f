/*
 * Paged follow feed parsed by Gson, holding the "data" array of follow items, paging fields and
 * two tracking strings. getList hands the items to ListModel consumers.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DiscoveryBuyTripleFollowList extends MineBexBaseModel implements
        ListModel<DiscoveryBuyTripleFollowItem> {
    @SerializedName("has_more")
    public boolean mHasMore;

    @SerializedName("data")
    public List<DiscoveryBuyTripleFollowItem> mBuyTripleFollowItems;

    @SerializedName("page")
    public int mPage;

    @SerializedName("page_size")
    public int mPageSize;

    /**
     * Both strings stay "default" when the response omits them.
     */
    @SerializedName("recom_id")
    public String mRecomId="default";

    @SerializedName("page_track_data")
    public String mPageTrackData="default";


    /**
     * Returns the parsed list itself, which is null if "data" was absent.
     */
    @Override
    public List<DiscoveryBuyTripleFollowItem> getList() {
        return mBuyTripleFollowItems;
    }
}
