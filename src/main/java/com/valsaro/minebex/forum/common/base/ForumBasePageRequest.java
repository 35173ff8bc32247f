/*
 * Base for paged forum API requests: it writes page and page_size into the inherited URL
 * parameters, with page_size preset to 20 until setPageSize replaces it.
 */
package com.valsaro.minebex.forum.common.base;

import com.valsaro.minebex.net.BaseApiRequest;

public class ForumBasePageRequest<T> extends BaseApiRequest<T> {
    public ForumBasePageRequest() {
        setPageSize(20);// 默认20条
    }

    /**
     * Each setter returns this, so page and size can be set in one chained expression.
     */
    public ForumBasePageRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public ForumBasePageRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
