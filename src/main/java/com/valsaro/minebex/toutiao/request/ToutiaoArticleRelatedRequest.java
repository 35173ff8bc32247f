/*
 * Builds a GET call for related articles, parsed as ToutiaoArticleRelatedList. The author uid and
 * article id both go into mUrlParams, and each with-method returns this for chaining.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.toutiao.model.ToutiaoArticleRelatedList;

/**
 * 获取文章相关阅读
 *
 */
public class ToutiaoArticleRelatedRequest extends BaseApiRequest<ToutiaoArticleRelatedList> {

    public ToutiaoArticleRelatedRequest() {
        setApiMethod("minebex.toutiao.article.related.list");
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getHost() {
        return "https://ttapi.mall.example/gateway/route.html";
    }

    /**
     * Takes the uid as a String, unlike the long uid in the subscribe request, and stores it
     * unchanged under author_uid.
     */
    public ToutiaoArticleRelatedRequest withAuthorUid(String authorId) {
        mUrlParams.put("author_uid", authorId);
        return this;
    }

    public ToutiaoArticleRelatedRequest withArticleId(String articleId) {
        mUrlParams.put("article_id", articleId);
        return this;
    }
}
