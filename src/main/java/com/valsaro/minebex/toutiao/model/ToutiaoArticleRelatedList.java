/*
 * Page of articles related to another one, read from related_articles, along with a page-level
 * track string.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoArticleRelatedList extends PageModel<ToutiaoArticle> {

    @Expose
    @SerializedName("related_articles")
    private List<ToutiaoArticle> mRelatedArticles;

    @SerializedName("page_track_data")
    private String mPageTrackData;

    /**
     * Swaps a missing list for an empty one and stores it, so callers can iterate and append
     * without null checks and later calls return that same list.
     */
    @Override
    public List<ToutiaoArticle> getList() {
        if (mRelatedArticles == null) {
            mRelatedArticles = new ArrayList<>(0);
        }
        return mRelatedArticles;
    }

    public String getPageTrackData() {
        return mPageTrackData;
    }
}
