/*
 * Builds the paged GET for comments on one moment, parsed into CommentList; chained setters store
 * moment_id, page and page_size in mUrlParams and can be called in any order.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.CommentList;

/**
 * 获取评论 动态详情页 评论
 * <p>
 * moment_id
 * page_size
 * page
 * <p>
 * 返回值 CommentList
 */
public class GetCommentRequest extends BaseApiRequest<CommentList> {

    public GetCommentRequest() {
        setApiMethod("minebex.ctc.comment.get");
        setRequestType(RequestType.GET);
        setTarget(CommentList.class);
    }

    public GetCommentRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetCommentRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }

    /**
     * moment_id is a string here, while DelMomentCommentRequest takes its comment id as an int.
     */
    public GetCommentRequest setMomentId(String momentId) {
        mUrlParams.put("moment_id", momentId);
        return this;
    }
}
