/*
 * Hot search data: red envelope entries, hot label items as shared Ads objects and a default
 * keyword string.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchHotLableList extends MineBexBaseModel {


    /**
     * Each list is null, not empty, when its JSON key is absent, so it must be checked before
     * iterating.
     */
    @Expose
    @SerializedName("search_red_envelopes")
    public List<SearchRedEnvelopes> mSearchRedEnvelopes;

    @Expose
    @SerializedName("search_hot_items")
    public List<Ads> mSearchHotLableItems;

    @Expose
    @SerializedName("default_keyword")
    public String default_keyword;

}
