/*
 * Describes a GET request for store home data parsed into StoreHomeModel. Chained setters store
 * tab, page, sort and filter values, and getRestUrl joins them into one dash-separated path. The
 * URL reads the fields when it is built, so setters must run first.
 */
package com.valsaro.minebex.store.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.store.home.model.StoreHomeModel;

/**
 * 首页数据接口
 */
public class GetStoreHomeRequest extends BaseApiRequest<StoreHomeModel> {
    private String tabType;
    private int pageNum;
    private String sortKey;
    /**
     * Unset sort order prints as 0, and unset filters as empty segments.
     */
    private int sortOrder = 0;
    private String filterKey = "";
    private String filterValue = "";

    public GetStoreHomeRequest() {
        setApiMethod("minebex.wpshop.home.new.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetStoreHomeRequest setTabType(String tabType) {
        this.tabType = tabType;
        return this;
    }

    public GetStoreHomeRequest setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public GetStoreHomeRequest setSortKey(String sortKey) {
        this.sortKey = sortKey;
        return this;
    }

    public GetStoreHomeRequest setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public GetStoreHomeRequest setFilterKey(String filterKey) {
        this.filterKey = filterKey;
        return this;
    }

    public GetStoreHomeRequest setFilterValue(String filterValue) {
        this.filterValue = filterValue;
        return this;
    }

    @Override
    protected String getRestUrl() {
        // With tab "a", page 2, sort key "p", order 1 and default filters, the path ends
        // "a-2-p-1--.html"; an unset tab or sort key prints as "null".
        return String.format("%s/wpshop/home/new/%s-%d-%s-%d-%s-%s.html", "http://sapi.store.example", tabType, pageNum, sortKey, sortOrder, filterKey, filterValue);
    }
}
