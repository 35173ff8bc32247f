/*
 * Builds a GET call to the minebex.ctc.comment.get API method that yields a CommentList. Page,
 * page size and moment id go into mUrlParams, and each setter returns the same request so the
 * calls can be chained before it is sent.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.CommentList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetCommentRequest extends BaseApiRequest<CommentList> {

    public GetCommentRequest() {
        setApiMethod("minebex.ctc.comment.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * 页码
     */
    public final GetCommentRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * 数目
     */
    public final GetCommentRequest setPageSize(int page_size) {
        mUrlParams.put("page_size", page_size);
        return this;
    }

    /**
     * 卖家秀id
     */
    public final GetCommentRequest setMomentId(String moment_id) {
        mUrlParams.put("moment_id", moment_id);
        return this;
    }
}
