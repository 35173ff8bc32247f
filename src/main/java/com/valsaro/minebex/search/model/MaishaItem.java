/*
 * One item card parsed from JSON: image, title, two text blocks, a target URL, tag and promotion
 * icon lists of LabelItem, an id, a position and tracking data.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.LabelItem;

import java.util.List;

public class MaishaItem extends MineBexBaseModel {

    @Expose
    @SerializedName("tag_icons")
    public List<LabelItem> tag_icons;

    @Expose
    @SerializedName("promotion_icons")
    public List<LabelItem> promotion_icons;

    @Expose
    @SerializedName("img")
    public String img;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("haowu_info")
    public String haowu_info;

    @Expose
    @SerializedName("buying_info")
    public String buying_info;

    @Expose
    @SerializedName("target_url")
    public String target_url;

    @Expose
    @SerializedName("mid")
    public int mid;

    /**
     * position is read from JSON; when the key is missing it stays 0.
     */
    @Expose
    @SerializedName("position")
    public int position;

    /**
     * Tracking data is kept as the raw string sent and is not parsed further here.
     */
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData;
}
