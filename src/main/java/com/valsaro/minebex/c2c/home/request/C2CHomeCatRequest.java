/*
 * Builds a paged GET for a home-page category whose REST URL comes from restUrlFormat and cateId;
 * the paging call setPage stores its argument as cateId, not as a page number.
 */
package com.valsaro.minebex.c2c.home.request;

import com.valsaro.minebex.c2c.home.bean.C2CHomeProductReqResult;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 首页 类目请求
 *
 */
public class C2CHomeCatRequest extends PageRequest<C2CHomeProductReqResult> {

    public C2CHomeCatRequest() {
        setApiType(1);
        setApiMethod("minebex.hongren.pick.cate.get");
        setRequestType(NetRequest.RequestType.GET);
        this.pageSize = 20;
    }

    @Override
    public String getRestUrl() {
        // restUrlFormat must be set first, since String.format throws on a null format; cateId
        // fills its placeholder.
        return String.format(restUrlFormat, cateId);
    }

    @Override
    public final PageRequest setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public final PageRequest setPage(int page) {
        this.cateId = page;
        return this;
    }

    public int cateId;
    /**
     * This class's own pageSize, written by the constructor and setPageSize, separate from any
     * page size PageRequest keeps.
     */
    private int pageSize;

    public String restUrlFormat;
}
