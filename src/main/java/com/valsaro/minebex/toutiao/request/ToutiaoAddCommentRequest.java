/*
 * Builds a POST call to the comment-add API method on the route gateway. Callers chain
 * withArticleId, withContent and optionally withParentId, and each puts one field into
 * mEntityParams and returns this. The reply is parsed as ToutiaoAddComment.
 */
package com.valsaro.minebex.toutiao.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.toutiao.model.ToutiaoAddComment;

/**
 * 发表评论
 *
 */
public class ToutiaoAddCommentRequest extends BaseApiRequest<ToutiaoAddComment> {

    public ToutiaoAddCommentRequest() {
        setApiMethod("minebex.toutiao.article.comment.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    protected String getHost() {
        return "https://ttapi.mall.example/gateway/route.html";
    }

    public ToutiaoAddCommentRequest withArticleId(long articleId) {
        mEntityParams.put("article_id", articleId);
        return this;
    }

    public ToutiaoAddCommentRequest withContent(String content) {
        mEntityParams.put("content", content);
        return this;
    }

    /**
     * The parent id is an int, while the article id is a long, and it is stored under parent_id.
     */
    public ToutiaoAddCommentRequest withParentId(int parentId) {
        mEntityParams.put("parent_id", parentId);
        return this;
    }
}
