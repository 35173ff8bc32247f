/*
 * Search prompt data mapped from JSON: a tip, a keywords string and default keywords, all kept as
 * plain strings.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OverseaSearchWords extends MineBexBaseModel {

    @Expose
    @SerializedName("tip")
    public String mTips;

    @Expose
    @SerializedName("keywords")
    public String mKeywords;

    @Expose
    @SerializedName("default_keywords")
    public String mDefault;
}
