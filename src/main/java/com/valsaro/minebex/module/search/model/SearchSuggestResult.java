/*
 * Suggestion response: Gson maps the search_result array into SearchSuggestItem entries.
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchSuggestResult extends MineBexBaseModel {
    @Expose
    @SerializedName("search_result")
    public List<SearchSuggestItem> mSearchSuggestItems;
}
