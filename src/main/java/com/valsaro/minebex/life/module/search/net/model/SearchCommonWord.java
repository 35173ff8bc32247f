/*
 * Gson model for one common search word: JSON text maps to mKey, plus count, source and
 * channel_type. @Expose on every field keeps them included when Gson skips unexposed fields.
 */
package com.valsaro.minebex.life.module.search.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 常用搜索词的model
 */
public class SearchCommonWord extends MineBexBaseModel {
    @Expose
    @SerializedName("text")
    public String mKey;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("source")
    public String mSource;

    @Expose
    @SerializedName("channel_type")
    public String mChannelType;
}
