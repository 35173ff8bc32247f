/*
 * Display settings for one entry: whether to show it, its keyword and a target URL, read from
 * is_show, keyword and target_url.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Maisha extends MineBexBaseModel {

    @Expose
    @SerializedName("is_show")
    public boolean mIsShow;
    @Expose
    @SerializedName("keyword")
    public String mKeyword;
    @Expose
    @SerializedName("target_url")
    public String mTargetUrl;

}
