/*
 * Builds the order detail call minebex.trade.order.get, which always sends version 2 as a URL
 * parameter; the setters add the order id as oid and the captain flag as is_captain.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.hbhotplugui.model.CommonModel;
import com.valsaro.minebex.net.mergerequest.MergeBaseApiRequest;

public class GetOrderDetailNewRequest extends MergeBaseApiRequest<CommonModel> {
    public GetOrderDetailNewRequest() {
        this.mUrlParams.put("version", Integer.valueOf(2));
        setApiMethod("minebex.trade.order.get");
    }

    public final void setOrderId(String oid) {
        this.mUrlParams.put("oid", oid);
    }

    public final void setCaptainFlag(String isCaptain) {
        this.mUrlParams.put("is_captain", isCaptain);
    }
}
