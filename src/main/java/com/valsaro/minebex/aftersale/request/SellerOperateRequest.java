/*
 * Sets up a POST to "minebex.seller.refund.operate" that carries the refund id (rid) and op_type
 * in the body. The setters return void, so each must be called in its own statement.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 卖家端退款详情状态更改
 */
public class SellerOperateRequest extends BaseApiRequest<CommonData> {

    public SellerOperateRequest() {
        super();
        setApiMethod("minebex.seller.refund.operate");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final void setRid(int rid) {
        mEntityParams.put("rid", rid);
    }
    public final void setOpType(int opType) {
        mEntityParams.put("op_type", opType);
    }
}
