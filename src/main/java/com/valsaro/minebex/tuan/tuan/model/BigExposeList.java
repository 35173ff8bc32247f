/*
 * Gson model of one paged response with two brand-and-product lists, recommendations and mart
 * shows, plus the server's flag for further pages.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class BigExposeList extends PagedModel {
    @Expose
    @SerializedName("recoms")
    public List<BrandAndProduct> mRecommends;

    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    @SerializedName("martshows")
    public List<BrandAndProduct> mMartShows;
}
