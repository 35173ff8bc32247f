/*
 * Page of recommended articles holding regular feeds, pinned feeds under stick_feeds, an update
 * notice and a flag for new recommended subscriptions.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoReccomendList extends PageModel<ToutiaoArticle> {

    @Expose
    @SerializedName("feeds")
    private List<ToutiaoArticle> articles;

    @Expose
    @SerializedName("stick_feeds")
    public List<ToutiaoArticle> stickArticles;

    @Expose
    @SerializedName("update_count")
    public String updateTips = "已为您更新内容";

    /**
     * False when the key is absent.
     */
    @Expose
    @SerializedName("subscribe_new")
    public boolean subscribeNew; //是否有新的推荐订阅


    /**
     * Returns only the regular feeds, never the pinned ones, and stores an empty list when feeds
     * was absent so the result is never null.
     */
    @Override
    public List<ToutiaoArticle> getList() {
        if(articles == null){
            articles = new ArrayList<>(0);
        }
        return articles;
    }
}
