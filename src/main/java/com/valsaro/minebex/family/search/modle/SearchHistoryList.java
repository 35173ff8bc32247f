/*
 * Wraps a list of SearchItem entries in one model whose only field is exposed to Gson.
 */
package com.valsaro.minebex.family.search.modle;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchHistoryList extends MineBexBaseModel {

    @Expose
    public List<SearchItem> mSearchItemLists;
}
