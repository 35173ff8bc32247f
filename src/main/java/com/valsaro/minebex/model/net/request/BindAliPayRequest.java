/*
 * POST to minebex.user.alipay.bind with three plain entity parameters, alipay, real_name and code,
 * each set through a chainable setter; unlike the passport requests, nothing here is encrypted.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 绑定支付宝
 */
public class BindAliPayRequest extends BaseApiRequest<CommonData> {
    public BindAliPayRequest() {
        setApiMethod("minebex.user.alipay.bind");
        setRequestType(NetRequest.RequestType.POST);
    }

    public BindAliPayRequest setAliPay(String aliPay) {
        mEntityParams.put("alipay", aliPay);
        return this;
    }

    public BindAliPayRequest setRealName(String name) {
        mEntityParams.put("real_name", name);
        return this;
    }

    public BindAliPayRequest setCode(String code) {
        mEntityParams.put("code", code);
        return this;
    }
}
