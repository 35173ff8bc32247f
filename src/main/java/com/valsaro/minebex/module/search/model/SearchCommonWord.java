/*
 * Describes one search word. Gson puts the JSON text key into mKey, next to its channel type,
 * source and count. SearchSuggestItem builds on this type.
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 搜索常用type标签，通用
 *
 */
public class SearchCommonWord extends MineBexBaseModel {

    @Expose
    @SerializedName("channel_type")
    public String mChannelType;

    @Expose
    @SerializedName("text")
    public String mKey;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("source")
    public String mSource;

}
