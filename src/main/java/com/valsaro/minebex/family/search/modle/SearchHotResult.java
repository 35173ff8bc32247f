/*
 * Gson model for the hot-word response: a heading from "title" and the words from "hot_words",
 * each parsed into a HotWord.
 */
package com.valsaro.minebex.family.search.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchHotResult extends MineBexBaseModel {

    @SerializedName("title")
    @Expose
    public String mTitle;
    @SerializedName("hot_words")
    @Expose
    public List<HotWord> mHotWords;
}
