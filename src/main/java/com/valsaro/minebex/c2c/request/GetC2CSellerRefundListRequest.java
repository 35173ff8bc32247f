/*
 * Pages through the seller's refunds over GET and parses them into C2CSellerTradeList, the same
 * result type the seller trade list request uses. Only page and page_size are set here.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.C2CSellerTradeList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetC2CSellerRefundListRequest extends BaseApiRequest<C2CSellerTradeList> {

    public GetC2CSellerRefundListRequest() {
        setApiMethod("minebex.ctc.seller.refund.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetC2CSellerRefundListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetC2CSellerRefundListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
