/*
 * One suggestion entry: the common word plus brand and category id arrays. The constructor builds
 * an entry locally from a key, with its source fixed to "title".
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchSuggestItem extends SearchCommonWord {

    @Expose
    @SerializedName("bids")
    public int[] mBids;

    @Expose
    @SerializedName("cids")
    public int[] mCids;

    public SearchSuggestItem(String key) {
        super();
        this.mKey = key;
        this.mSource = "title";
    }
}
