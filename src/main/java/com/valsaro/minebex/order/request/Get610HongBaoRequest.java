/*
 * GET call with no parameters of its own; the response is parsed into HongBao610, the envelope
 * with the overlay data.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.model.HongBao610;

/**
 * 获取订单列表待评价浮层
 */
public class Get610HongBaoRequest extends BaseApiRequest<HongBao610> {

    public Get610HongBaoRequest() {
        setApiMethod("minebex.trade.order.hongbao610.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
