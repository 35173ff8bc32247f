/*
 * Wraps a recommendation response: a count, the recommended SearchItem list, a recommendation id,
 * a tip and page track data.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchRecomItems extends MineBexBaseModel {

    @Expose
    public int count;

    @Expose
    @SerializedName("recom_items")
    public List<SearchItem> recomList;

    /**
     * 推荐语Id
     */
    @Expose
    @SerializedName("recom_id")
    public String mRecomId;

    @Expose
    @SerializedName("tip")
    public String mPayTip;

    @SerializedName("page_track_data")
    public String page_track_data;
}
