/*
 * Holds one page of a paged list response as Gson maps it from JSON, and hands its items to list
 * code through ListModel. The page number, total count, page size, has_more flag, recommendation
 * id and tracking strings sit beside the list.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
  * @des 好货截胡单品页
  */
public class DiscoveryBuyTripleModel extends MineBexBaseModel implements ListModel<DiscoveryBuyTripleItem> {

    @SerializedName("page")
    public int mPage;
    @SerializedName("count")
    public int mCount;
    @SerializedName("page_size")
    public int mPageSize;
    @SerializedName("lists")
    public List<DiscoveryBuyTripleItem> mItemList;
    /**
     * Both tracking strings start as "default", so a response without these keys still leaves a
     * non-null value when the object was built through its constructor.
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "default";
    @SerializedName("recom_id")
    public String mRecomId = "default";
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("publish_xinde_target")
    public String mPublishXindeTarget;

    @Override
    public List<DiscoveryBuyTripleItem> getList() {
        if (mItemList != null) {
            return mItemList;
        }
        return null;
    }
}
