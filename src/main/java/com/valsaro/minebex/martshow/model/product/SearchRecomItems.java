/*
 * A block of recommended search items with a recommend id, a tip read into mPayTip, a count and
 * the SearchItem list; page_track_data has no @Expose, so a Gson that requires it skips that
 * field.
 */
package com.valsaro.minebex.martshow.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SearchRecomItems extends MineBexBaseModel {

    @Expose
    @SerializedName("recom_id")
    public String mRecomId;

    @Expose
    @SerializedName("tip")
    public String mPayTip;

    @Expose
    public int count;

    @Expose
    @SerializedName("recom_items")
    public List<SearchItem> recomList;

    @SerializedName("page_track_data")
    public String page_track_data;
}
