/*
 * Builds the paged GET for the seller's refund list, with page and page_size in mUrlParams. The
 * reply is parsed into C2CSellerTradeList, the same type GetC2CSellerTradeListRequest uses, so one
 * list model serves both.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.c2c.bean.C2CSellerTradeList;

/**
 * 卖家退款列表
 * page_size
 * page
 * <p>
 * 返回 C2CSellerTradeList
 */
public class GetC2CSellerRefundListRequest extends BaseApiRequest<C2CSellerTradeList> {
    public GetC2CSellerRefundListRequest() {
        setApiMethod("minebex.ctc.seller.refund.get");
        setRequestType(RequestType.GET);
        setTarget(C2CSellerTradeList.class);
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
