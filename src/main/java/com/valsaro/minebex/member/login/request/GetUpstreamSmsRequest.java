/*
 * GET request for minebex.upstream.sms.get whose reply is parsed into UpstreamSMS; key and tel are
 * added through chained setters that return this.
 */
package com.valsaro.minebex.member.login.request;

import com.valsaro.minebex.member.login.model.UpstreamSMS;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetUpstreamSmsRequest extends BaseApiRequest<UpstreamSMS> {

    public GetUpstreamSmsRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.upstream.sms.get");
    }

    /**
     * Stored in mUrlParams, whereas UpstreamSMSCheckRequest puts the same names in mEntityParams.
     */
    public final GetUpstreamSmsRequest withKey(String key) {
        mUrlParams.put("key", key);
        return this;
    }

    public final GetUpstreamSmsRequest withTel(String tel) {
        mUrlParams.put("tel", tel);
        return this;
    }
}
