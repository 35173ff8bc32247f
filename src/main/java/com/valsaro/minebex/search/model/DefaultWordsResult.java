/*
 * Default search word reply: a success flag, a hide-search-bar flag and a list of KeywordModel
 * entries, each holding a keyword and its tip text.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DefaultWordsResult extends MineBexBaseModel {

    @Expose
    @SerializedName("hidden_search_bar")
    public boolean hidden_search_bar;

    @Expose
    @SerializedName("words")
    public List<KeywordModel> words;

    @Expose
    @SerializedName("success")
    public boolean success;
}
