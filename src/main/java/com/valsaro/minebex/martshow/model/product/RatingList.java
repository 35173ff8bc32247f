/*
 * One page of reviews, extending PagedModel with rate tags, review items and a float score, each
 * mapped from its own JSON key.
 */
package com.valsaro.minebex.martshow.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class RatingList extends PagedModel {
    @Expose
    @SerializedName("rate_tags")
    public List<RatingTag> mTags;

    @Expose
    @SerializedName("rate_items")
    public List<RatingInfo> mItems;

    @Expose
    @SerializedName("score")
    public float mScore;
}
