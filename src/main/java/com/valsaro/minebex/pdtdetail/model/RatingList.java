/*
 * Holds one page of rating results as Gson reads them: a score, the RatingInfo items and RatingTag
 * list, a has_more value kept as an int, a default praise count, a FavourableComment and page
 * tracking data, on top of whatever PagedModel adds.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class RatingList extends PagedModel {

    @Expose
    @SerializedName("score")
    public float mScore;

    @Expose
    @SerializedName("rate_items")
    public List<RatingInfo> mItems;

    @Expose
    @SerializedName("rate_tags")
    public List<RatingTag> mTags;

    //是否有下一页
    @SerializedName("has_more")
    public int has_more;

    //默认赞的数量
    @Expose
    @SerializedName("default_praise_count")
    public int mDefaultPraiseCount = 0;

    @SerializedName("favourable_comment")
    public FavourableComment favourableComment;

    /**
     * Initialised to "default"; a page_track_data value from JSON replaces it.
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "default";
}
