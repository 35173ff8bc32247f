/*
 * Builds a GET call for the recommended feed, parsed as ToutiaoReccomendList. The constructor
 * fixes api_v 1, and callers chain page, article id, last article id and pull count into
 * mUrlParams.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.toutiao.model.ToutiaoReccomendList;

/**
 * 推荐 列表
 */
public class ToutiaoRecommendListRequest extends BaseApiRequest<ToutiaoReccomendList> {

    public ToutiaoRecommendListRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.toutiao.feeds.recommend.list");
        mUrlParams.put("api_v", 1);
    }

    @Override
    protected String getHost() {
        return "https://ttapi.mall.example/gateway/route.html";
    }

    public ToutiaoRecommendListRequest withPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * The id is a String here, while withLastArticleId takes a long.
     */
    public ToutiaoRecommendListRequest withArticleId(String animateArticleId) {
        mUrlParams.put("article_id", animateArticleId);
        return this;
    }

    /**
     * Stored under last_article_id, a separate key from article_id above.
     */
    public ToutiaoRecommendListRequest withLastArticleId(long lastItemId) {
        mUrlParams.put("last_article_id", lastItemId);
        return this;
    }

    /** 下拉次数 */
    public ToutiaoRecommendListRequest withPullCount(int count) {
        // The count is stored unchanged under pull_count.
        mUrlParams.put("pull_count", count);
        return this;
    }
}
