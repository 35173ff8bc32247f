/*
 * Builds the paged GET for items the seller is selling, parsed into C2CSellerTradeList. page and
 * page_size are chained into mUrlParams, and its API method differs from
 * GetC2CSellerRefundListRequest only in trade versus refund.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.c2c.bean.C2CSellerTradeList;

/**
 * 要卖出的宝贝
 */
public class GetC2CSellerTradeListRequest extends BaseApiRequest<C2CSellerTradeList> {

    public GetC2CSellerTradeListRequest() {
        setApiMethod("minebex.ctc.seller.trade.get");
        setRequestType(BaseApiRequest.RequestType.GET);
        setTarget(C2CSellerTradeList.class);
    }

    public GetC2CSellerTradeListRequest setPage (int page){
        mUrlParams.put("page", page);
        return this;
    }

    public GetC2CSellerTradeListRequest setPageSize (int page_size){
        mUrlParams.put("page_size", page_size);
        return this;
    }
}
