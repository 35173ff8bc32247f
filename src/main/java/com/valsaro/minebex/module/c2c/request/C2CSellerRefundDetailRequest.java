/*
 * Builds the seller refund-detail query as a GET whose reply is parsed into C2CRefundDetail; oid
 * and oiid go into mUrlParams rather than mEntityParams, unlike the POST refund calls in this
 * package.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.C2CRefundDetail;

/**
 * <p>
 * 退款流程
 * <p>
 * 卖家退款详情
 * <p>
 * oid   交易订单ID
 * <p>
 * oiid  订单详情id （最好传，兼容过去的请求）
 * 返回 C2CRefundDetail
 */
public class C2CSellerRefundDetailRequest extends BaseApiRequest<C2CRefundDetail> {
    public C2CSellerRefundDetailRequest() {
        setApiMethod("minebex.ctc.seller.refund.detail");
        setRequestType(RequestType.GET);
        setTarget(C2CRefundDetail.class);
    }

    public C2CSellerRefundDetailRequest setOid(String oid) {
        mUrlParams.put("oid", oid);
        return this;
    }

    public C2CSellerRefundDetailRequest setOiid(String oiid) {
        mUrlParams.put("oiid", oiid);
        return this;
    }
}
