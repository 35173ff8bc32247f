/*
 * GET call with no setters of its own; the constructor only fixes api method and verb, and the
 * response parses into LogisticsDelayModel.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.model.LogisticsDelayModel;

/**
 * 物流延迟：用户确认继续等待。oid、company、outSid 由调用方放进 URL 参数。
 */
public class LogisticsDelayUserConfirmWaitingRequest extends BaseApiRequest<LogisticsDelayModel> {

    public LogisticsDelayUserConfirmWaitingRequest() {
        setApiMethod("minebex.trade.logistics.delay.confirm.waiting");
        setRequestType(NetRequest.RequestType.GET);
    }
}
