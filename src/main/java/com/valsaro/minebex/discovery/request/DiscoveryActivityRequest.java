/*
 * Builds the paged GET request for the buy-more activity list. Page and page size are stored as
 * the "page" and "page_size" URL parameters, and the same private helpers serve both the
 * constructor and the PageRequest setters.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoveryActivityList;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

// 逛聚划算 Page
public class DiscoveryActivityRequest extends PageRequest<DiscoveryActivityList> {

    /**
     * 首页划算活动接口
     *
     * @param page 当前页
     */
    public DiscoveryActivityRequest(int page) {
        super();
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.module.buy.more.activity.get");
        putPage(page);
        // Pages default to 20 items each; calling setPageSize(40) afterwards writes page_size
        // again with 40.
        putPageSize(20);
    }

    @Override
    public final PageRequest setPageSize(int pageSize) {
        // Both overrides return this, so callers can keep chaining through the PageRequest type.
        return putPageSize(pageSize);
    }

    @Override
    public final PageRequest setPage(int page) {
        return putPage(page);
    }

    private DiscoveryActivityRequest putPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    private DiscoveryActivityRequest putPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
