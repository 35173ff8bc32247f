/*
 * Gson-mapped model for one page of a travel product's reviews. The outer object carries paging
 * fields (has_more, page, page_size, count) and an overall rating summary (score, good-rate icon).
 * Each review in the rate_items list is a RatingInfo holding the reviewer's name and avatar, the
 * text, a star rating, image URLs and the SKU description of what was bought.
 */
package com.valsaro.minebex.family.productdetail.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;
import java.util.List;

public class TravelCommentResult extends MineBexBaseModel {

    /**
     * has_more arrives as an int rather than a boolean, so callers compare it against a value
     * instead of testing it directly.
     */
    @Expose
    @SerializedName("has_more")
    public int mHasMore;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("good_rate_icon")
    public String mGoodRateIcon;

    @Expose
    @SerializedName("score")
    public int mScore;

    @SerializedName("rate_items")
    public List<RatingInfo> mRateInfos;

    @SerializedName("page")
    public int mPage;

    /**
     * One review entry. gmt_create is held as a long timestamp and rate_star as a float, so
     * fractional star ratings survive parsing.
     */
    public static class RatingInfo extends MineBexBaseModel {
        @SerializedName("good_rate")
        public int mGoodRate;

        @Expose
        @SerializedName("gmt_create")
        public long mCreateTime;

        @Expose
        @SerializedName("comment")
        public String mComment;

        @Expose
        @SerializedName("rate_star")
        public float mStar;

        @Expose
        @SerializedName("display_name")
        public String mDisplayName;

        @Expose
        @SerializedName("imgs")
        public ArrayList<String> mImages;

        @SerializedName("avatar")
        public String mAvatar;

        @Expose
        @SerializedName("sku_properties")
        public String mSKUDes;
    }
}
