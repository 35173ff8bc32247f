/*
 * Pages through the seller's trades over GET into C2CSellerTradeList. Apart from the API method,
 * it builds the same page and page_size query as GetC2CSellerRefundListRequest, and both share one
 * result type.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CSellerTradeList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

//卖家交易管理
public class GetC2CSellerTradeListRequest extends BaseApiRequest<C2CSellerTradeList> {
    public GetC2CSellerTradeListRequest() {
        setApiMethod("minebex.ctc.seller.trade.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetC2CSellerTradeListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetC2CSellerTradeListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
