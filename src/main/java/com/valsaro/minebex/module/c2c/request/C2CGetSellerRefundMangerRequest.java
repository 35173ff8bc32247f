/*
 * Builds a paged GET for minebex.ctc.seller.refund.manage, parsed as SellerRefundList. page,
 * page_size and refund_type are ints put in the URL parameters, and each setter returns this. Here
 * refund_type is an int, while the refund-reason request takes it as a String.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.SellerRefundList;

public class C2CGetSellerRefundMangerRequest extends BaseApiRequest<SellerRefundList> {
    public C2CGetSellerRefundMangerRequest() {
        setApiMethod("minebex.ctc.seller.refund.manage");
        setTarget(SellerRefundList.class);
        setRequestType(RequestType.GET);
    }
    public C2CGetSellerRefundMangerRequest setPage(int page) {
        mUrlParams.put("page",page);
        return this;
    }
    public C2CGetSellerRefundMangerRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size",pageSize);
        return this;
    }
    public C2CGetSellerRefundMangerRequest setRefundType(int type) {
        mUrlParams.put("refund_type",type);
        return this;
    }
}
