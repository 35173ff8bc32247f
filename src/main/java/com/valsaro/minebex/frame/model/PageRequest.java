/*
 * Sets the "page" and "page_size" URL parameters of a request; each setter returns the request so
 * calls can be chained.
 */
package com.valsaro.minebex.frame.model;

import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 分页的Request父类.
 */
public abstract class PageRequest<T> extends BaseApiRequest<T> {


    // 页数
    public PageRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    // 每页数量
    public PageRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
