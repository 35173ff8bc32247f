/*
 * Gson model of one discovery buy page response, combining paging fields with the ask, buy-list,
 * want-to-buy and recommendation sections that fill the page.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DiscoveryBuyData extends MineBexBaseModel{

    @SerializedName("publish_xinde_target")
    public String mPublishXindeTarget;
    @SerializedName("page")
    public int mPage;
    @SerializedName("page_size")
    public int mPageSize;
    /**
     * Paging flag from the server, read next to page and page_size.
     */
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("activities")
    public List<DiscoveryXindeModel> mXindeActivities;
    @SerializedName("publish_want_to_buy")
    public DiscoveryWantToBuyModel mPublishWanToBuy;
    @SerializedName("ask_list")
    public DiscoveryAskListModel mAskList;
    @SerializedName("buy_list")
    public DiscoveryBuyListModel mBuyList;
    /**
     * Recommendations arrive under the JSON key "recom_list", although the field name suggests a
     * different source.
     */
    @SerializedName("recom_list")
    public List<DiscoveryBuyTripleItem> mBuyItemList;
    /**
     * Keeps "default" when the JSON omits the key, because Gson runs field initializers through
     * the implicit no-arg constructor; the same holds for mRecomId.
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "default";
    @SerializedName("recom_id")
    public String mRecomId = "default";


}
