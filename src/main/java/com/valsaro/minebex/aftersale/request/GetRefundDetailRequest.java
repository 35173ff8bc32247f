/*
 * Fetches one after-sale detail into RefundDetail, with the endpoint chosen by isSeller and with
 * id, oiid and rid sent as URL parameters. RefundRequestManager always sets id, then sets either
 * rid or oiid.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.RefundDetail;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetRefundDetailRequest extends BaseApiRequest<RefundDetail> {

    public GetRefundDetailRequest(boolean isSeller) {
        super();
        if (isSeller) {
            setApiMethod("minebex.seller.refund.detail.get");
        } else {
            setApiMethod("minebex.order.refund.get");
        }
    }

    public final GetRefundDetailRequest setId(int id) {
        mUrlParams.put("id", id);
        return this;
    }

    public final GetRefundDetailRequest setOiid (int oiid) {
        mUrlParams.put("oiid", oiid);
        return this;
    }

    public final GetRefundDetailRequest setRid (int rid) {
        mUrlParams.put("rid", rid);
        return this;
    }
}
