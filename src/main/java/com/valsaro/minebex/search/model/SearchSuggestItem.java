/*
 * Suggestion entry extending the common word model with a target, cids and bids.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchSuggestItem extends SearchCommonWord {

    @Expose
    @SerializedName("target")
    public String mTarget; // 搜索下拉联想 目标Scheme

    @Expose
    @SerializedName("cids")
    public int[] mCids;

    @Expose
    @SerializedName("bids")
    public int[] mBids;


    /**
     * Builds an entry from plain text, setting the inherited key and the source "title".
     */
    public SearchSuggestItem(String item) {
        this.mKey=item;
        this.mSource="title";
    }
}
