/*
 * Response of the hot-word request: a default keyword, hot items parsed as Ads, and red-envelope
 * entries. SearchRedEnvelopes extends this class, so each of its entries can also carry these
 * three fields.
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchHotLableList extends MineBexBaseModel {

    @Expose
    @SerializedName("default_keyword")
    public String default_keyword;

    @Expose
    @SerializedName("search_hot_items")
    public List<Ads> mSearchHotLableItems;
    @Expose
    @SerializedName("search_red_envelopes")
    public List<SearchRedEnvelopes> mSearchRedEnvelopes;

}
