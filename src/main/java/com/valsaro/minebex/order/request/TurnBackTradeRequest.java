package com.valsaro.minebex.order.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class TurnBackTradeRequest extends BaseApiRequest<CommonData> {
    public TurnBackTradeRequest() {
        setApiMethod("minebex.module.trade.order.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final TurnBackTradeRequest setOrderId(String orderId) {
        try {
            // Goes into the entity params, not the URL. A null id becomes "null" before
            // SecurityUtils.desEncrypt runs. If that call throws, oid is left unset.
            this.mEntityParams.put("oid", SecurityUtils.desEncrypt(String.valueOf(orderId)));
        } catch (Exception e) {
        }
        return this;
    }
}
