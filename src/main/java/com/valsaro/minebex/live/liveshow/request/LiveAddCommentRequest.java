/*
 * Builds a POST request for the comment-add API method against a fixed gateway host. Chained
 * setters put article_id, content and parent_id into the entity params and return the same
 * request.
 */
package com.valsaro.minebex.live.liveshow.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 添加评论
 */
public class LiveAddCommentRequest extends BaseApiRequest<CommonData> {

    public LiveAddCommentRequest() {
        setApiMethod("minebex.toutiao.article.comment.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    protected String getHost() {
        return "http://api.shop.example/gateway/route.html";
    }

    /**
     * 设置文章id
     */
    public LiveAddCommentRequest setArticleId(String articleId){
        mEntityParams.put("article_id", articleId);
        return this;
    }

    /**
     * 设置评论内容
     */
    public LiveAddCommentRequest setContent(String content){
        mEntityParams.put("content", content);
        return this;
    }

    /**
     * parent_id goes in as an int, while the other two parameters are strings.
     */
    public LiveAddCommentRequest setParentId(int parentId){
        mEntityParams.put("parent_id", parentId);
        return this;
    }
}
