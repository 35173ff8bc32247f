/*
 * Extends the paged model with an overall score, the rating tags and the rating entries of one
 * page.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RatingList extends PagedModel {

    @SerializedName("score") @Expose
    public float mScore;

    @SerializedName("rate_tags") @Expose
    public List<RatingTag> mTags;

    @SerializedName("rate_items") @Expose
    public List<RatingInfo> mItems;
}
