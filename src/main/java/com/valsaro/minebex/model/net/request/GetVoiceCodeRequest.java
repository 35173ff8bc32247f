/*
 * Asks the server for a voice verification code with a GET. The phone number, a key and an
 * exception type are passed as URL parameters through chainable setters.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.VoiceCodeData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取验证码
 */
public class GetVoiceCodeRequest extends BaseApiRequest<VoiceCodeData> {
    public GetVoiceCodeRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.user.voice.code.get");
    }

    public GetVoiceCodeRequest setKey(String key) {
        mUrlParams.put("key", key);
        return this;
    }

    public GetVoiceCodeRequest setTel(String tel) {
        mUrlParams.put("tel", tel);
        return this;
    }

    public GetVoiceCodeRequest setExceptionType(String type) {
        mUrlParams.put("exception_type", type);
        return this;
    }

}
