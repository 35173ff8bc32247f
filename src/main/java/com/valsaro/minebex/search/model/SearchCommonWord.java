/*
 * A common search word entry with its source, a count and a channel type.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SearchCommonWord extends MineBexBaseModel {
    @Expose
    @SerializedName("source")
    public String mSource;

    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * The JSON key is text while the field is mKey; renaming the field keeps parsing intact as
     * long as the annotation stays.
     */
    @Expose
    @SerializedName("text")
    public String mKey;

    @Expose
    @SerializedName("channel_type")
    public String mChannelType;

}
