/*
 * Fetches a page of trades into a TradeList; page, page size and type are optional URL parameters
 * set through chainable setters.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.TradeList;

public class GetTradeListRequest extends BaseApiRequest<TradeList> {

    /**
     * Holds the last page passed to setPage so the page number can be read from the request
     * itself; it stays 0 if setPage is never called.
     */
    public int mPage;

    public GetTradeListRequest() {
        setApiMethod("minebex.trade.get");
        setTarget(TradeList.class);
    }

    public GetTradeListRequest setPage(int page) {
        mPage = page;
        mUrlParams.put("page", page);
        return this;
    }

    public GetTradeListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetTradeListRequest setType(int type) {
        mUrlParams.put("type", type);
        return this;
    }
}
