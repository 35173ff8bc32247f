/*
 * Builds the paged GET request for followed buy-more entries. Page and page size live in the
 * "page" and "page_size" URL parameters, written by private helpers that the constructor and the
 * overridden PageRequest setters share.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoveryBuyTripleFollowList;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

// 逛聚划算 关注分页
public class DiscoveryBuyTripleFollowRequest extends PageRequest<DiscoveryBuyTripleFollowList> {

    /**
     * 关注划算分页
     *
     * @param page 当前页
     */
    public DiscoveryBuyTripleFollowRequest(int page) {
        super();
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.module.buy.more.follow.get");
        putPage(page);
        // Starts at 20 per page; a later setPageSize call writes page_size again through the same
        // helper.
        putPageSize(20);
    }

    @Override
    public final PageRequest setPageSize(int pageSize) {
        return putPageSize(pageSize);
    }

    @Override
    public final PageRequest setPage(int page) {
        // Goes straight to putPage, so setPage(3) and the constructor both set the same "page"
        // key.
        return putPage(page);
    }

    private DiscoveryBuyTripleFollowRequest putPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    private DiscoveryBuyTripleFollowRequest putPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
