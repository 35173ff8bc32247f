/*
 * POSTs an upstream SMS key and a phone number to minebex.upstream.sms.check and parses the reply
 * as UpstreamSMS.
 */
package com.valsaro.minebex.member.login.request;

import com.valsaro.minebex.member.login.model.UpstreamSMS;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 校验上行短信Key
 */
public class UpstreamSMSCheckRequest extends BaseApiRequest<UpstreamSMS> {

    public UpstreamSMSCheckRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.upstream.sms.check");
    }

    /**
     * Key and tel go into mEntityParams, unlike GetUpstreamSmsRequest, which puts them in its URL
     * parameters.
     */
    public final UpstreamSMSCheckRequest withKey(String key) {
        mEntityParams.put("key", key);
        return this;
    }

    public final UpstreamSMSCheckRequest withTel(String tel) {
        mEntityParams.put("tel", tel);
        return this;
    }
}
