/*
 * Gson model of a recommendation block: a count, an id, a tip text, a tracking string and a
 * MartShowItem list.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecomItems extends MineBexBaseModel {
    @Expose
    public int count;
    @Expose
    @SerializedName("recom_id")
    public String mRecomId;

    @Expose
    @SerializedName("tip")
    public String mPayTip;

    @SerializedName("page_track_data")
    public String page_track_data;

    @Expose
    @SerializedName("recom_items")
    public List<MartShowItem> recomList;
}
