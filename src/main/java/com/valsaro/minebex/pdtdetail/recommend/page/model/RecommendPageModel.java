/*
 * Holds one page of the recommendation response: a success flag, the page number, whether more
 * pages follow, the entries and a tracking string.
 */
package com.valsaro.minebex.pdtdetail.recommend.page.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class RecommendPageModel extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("page")
    public int page;

    @Expose
    @SerializedName("has_more")
    public boolean hasMore;

    @Expose
    @SerializedName("detail_recom_items")
    public List<RecommendPageItemModel> items;

    /**
     * Gson runs the implicit no-arg constructor, so this stays "default" when the JSON has no
     * page_track_data key.
     */
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData = "default";
}
