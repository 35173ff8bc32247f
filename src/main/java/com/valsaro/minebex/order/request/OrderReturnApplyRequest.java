/*
 * Declares the POST call minebex.order.return.apply, parsed as OrderReturnApply. It sets no
 * parameters itself and overrides getLoadingText with the same processing message as the turn-back
 * reason request.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.model.OrderReturnApply;

public class OrderReturnApplyRequest extends BaseApiRequest<OrderReturnApply> {
    public OrderReturnApplyRequest() {
        setApiMethod("minebex.order.return.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    @Override
    public String getLoadingText() {
        return "正在处理中...";
    }
}
