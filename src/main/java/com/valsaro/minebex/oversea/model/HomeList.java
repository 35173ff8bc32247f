/*
 * Holds one page of the home screen as parsed from JSON: the header image and main title, the
 * timed block read from "sec_kill_groups", search words, a recommendation id, the typed entries,
 * and a flag telling whether another page exists.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class HomeList extends PagedModel {

    @SerializedName("top_img")
    public OverseaHomeTopImageModel mTopImage;

    @SerializedName("main_title")
    public String mMainTitle;

    @SerializedName("sec_kill_groups")
    public OverseaHomeTimeAdModel mTimeAd;

    @SerializedName("recom_id")
    public String mRecomId;

    @SerializedName("search_words")
    public OverseaSearchWords mSearchWords;

    @SerializedName("oversea_item_groups")
    public List<HomeItemType> mItems;

    @SerializedName("has_more")
    public boolean mHasMore;
}
