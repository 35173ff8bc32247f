/*
 * Fetches the seller's refund management list over GET and parses it into SellerRefundList. It
 * extends BaseApiRequest rather than PageRequest, so paging is set by hand through setPage and
 * setPageSize. setRefundType adds a filter value that is sent unchanged as refund_type.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.c2c.bean.SellerRefundList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CGetSellerRefundMangerRequest extends BaseApiRequest<SellerRefundList> {
    public C2CGetSellerRefundMangerRequest() {
        setApiMethod("minebex.ctc.seller.refund.manage");
        setRequestType(NetRequest.RequestType.GET);
    }

    public C2CGetSellerRefundMangerRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public C2CGetSellerRefundMangerRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public C2CGetSellerRefundMangerRequest setRefundType(int refundType) {
        mUrlParams.put("refund_type", refundType);
        return this;
    }
}
