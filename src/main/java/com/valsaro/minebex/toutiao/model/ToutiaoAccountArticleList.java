/*
 * Page of one author's articles parsed by Gson, also carrying the author account and a page-level
 * subscription flag.
 */
package com.valsaro.minebex.toutiao.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoAccountArticleList extends PageModel<ToutiaoArticle> {

    public boolean isSubscribed() {
        return mSubStatus == 1;
    }

    public ToutiaoAccount getAuthor() {
        return mAuthor;
    }

    @Expose
    @SerializedName("user")
    private ToutiaoAccount mAuthor;

    // 0:为未订阅
    // 1:已订阅
    @Expose
    @SerializedName("sub_status")
    private int mSubStatus;

    @Override
    public List<ToutiaoArticle> getList() {
        // A missing articles field becomes an empty list, so callers never get null here. The
        // fragment then treats the page as the last one.
        if (articles == null) {
            articles = new ArrayList<>(0);
        }
        return articles;
    }

    @Expose
    @SerializedName("articles")
    private List<ToutiaoArticle> articles;
}
