/*
 * Wraps the suggestion response; Gson fills the list from search_result and leaves it null when
 * that key is absent.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchSuggestResult extends MineBexBaseModel {
    @Expose
    @SerializedName("search_result")
    public List<SearchSuggestItem> mSearchSuggestItems;
}
