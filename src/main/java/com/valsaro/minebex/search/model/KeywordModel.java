/*
 * A search keyword with its tip text, read from the tip and keyword JSON keys; DefaultWordsResult
 * holds a list of these.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class KeywordModel extends MineBexBaseModel {
    @Expose
    @SerializedName("tip")
    public String tip;

    @Expose
    @SerializedName("keyword")
    public String keyword;
}
