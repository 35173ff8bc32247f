/*
 * Builds the paged GET for users who liked a moment, parsed into LikeList, with moment_id, page
 * and page_size in mUrlParams. DeleteC2CLikeRequest removes likes through a POST with mids
 * instead.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.LikeList;

/**
 * 喜欢列表
 * 动态详情页  喜欢
 * moment_id    动态id
 * page_size  每页返回个数
 * page               页数
 * <p>
 * 返回值： LikeList
 */
public class GetLikeRequest extends BaseApiRequest<LikeList> {

    public GetLikeRequest() {
        setApiMethod("minebex.ctc.moment.like.get");
        setRequestType(RequestType.GET);
        setTarget(LikeList.class);
    }

    public GetLikeRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetLikeRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    /**
     * As in GetCommentRequest, the moment id is passed as a string.
     */
    public GetLikeRequest setMomentId(String momentId) {
        mUrlParams.put("moment_id", momentId);
        return this;
    }
}
