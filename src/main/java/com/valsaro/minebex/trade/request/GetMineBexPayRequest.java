/*
 * A POST request for minebex.module.trade.pay whose reply is PayData. setPayParam turns the param
 * into JSON, encrypts it with SecurityUtils.desEncrypt and stores the result as pay_param.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.MineBexPayParam;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetMineBexPayRequest extends BaseApiRequest<PayData> {

    public GetMineBexPayRequest() {
        setApiMethod("minebex.module.trade.pay");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final GetMineBexPayRequest setPayParam(MineBexPayParam param) {
        try {
            mEntityParams.put("pay_param", SecurityUtils.desEncrypt(GsonUtils.toJson(param)));
        } catch (Exception e) {
            // If serialising or encrypting throws, the trace is printed, pay_param stays unset and
            // the builder is still returned.
            e.printStackTrace();
        }
        return this;
    }
}
