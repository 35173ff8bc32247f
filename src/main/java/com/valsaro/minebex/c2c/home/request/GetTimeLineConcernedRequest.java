/*
 * Builds a paged request for the timeline of followed users, sending paging as the URL parameters
 * page and page_size.
 */
package com.valsaro.minebex.c2c.home.request;

import com.valsaro.minebex.c2c.home.bean.ConcernTimeLineResult;
import com.valsaro.minebex.frame.model.PageRequest;

/**
 * C2C首页 关注达人 时间流
 *
 */
public class GetTimeLineConcernedRequest extends PageRequest<ConcernTimeLineResult> {

    public GetTimeLineConcernedRequest() {
        setApiMethod("minebex.ctc.timeline.following.get");
    }

    /**
     * The PageRequest paging calls route to putPageSize and putPage, so paging driven by the base
     * class ends up in mUrlParams as page_size and page.
     */
    @Override
    public final PageRequest setPageSize(int pageSize) {
        return putPageSize(pageSize);
    }

    @Override
    public final PageRequest setPage(int page) {
        return putPage(page);
    }

    public final GetTimeLineConcernedRequest putPage(int pageNumber) {
        mUrlParams.put("page", pageNumber);
        return this;
    }

    public final GetTimeLineConcernedRequest putPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
