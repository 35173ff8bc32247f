/*
 * Page of articles for one category, read from feeds, with an update notice and a subscription
 * URL.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoCategoryArticleList extends PageModel<ToutiaoArticle> {

    @Expose
    @SerializedName("feeds")
    private List<ToutiaoArticle> mArticles;

    /**
     * Starts with a default notice that a parsed update_count replaces.
     */
    @Expose
    @SerializedName("update_count")
    public String updateTips = "已更新";

    @Expose
    @SerializedName("subs_url")
    public String subsUrl;

    /**
     * Returns the stored list, creating and keeping an empty one when feeds was absent, so the
     * result is never null.
     */
    @Override
    public List<ToutiaoArticle> getList() {
        if(mArticles == null){
            mArticles = new ArrayList<>(0);
        }
        return mArticles;
    }
}
