/*
 * Builds a GET call for one page of an article's comments, parsed as ToutiaoCommentList. The page
 * and article id go into mUrlParams through chained with-methods.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.toutiao.model.ToutiaoCommentList;

/**
 * 获取评论列表
 *
 */
public class ToutiaoCommentListRequest extends BaseApiRequest<ToutiaoCommentList> {

    public ToutiaoCommentListRequest() {
        setApiMethod("minebex.toutiao.article.comment.list");
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getHost() {
        return "https://ttapi.mall.example/gateway/route.html";
    }

    /**
     * The page is an int and the article id a long; this class sets no default for either.
     */
    public ToutiaoCommentListRequest withPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public ToutiaoCommentListRequest withArticleId(long articleId) {
        mUrlParams.put("article_id", articleId);
        return this;
    }

}
