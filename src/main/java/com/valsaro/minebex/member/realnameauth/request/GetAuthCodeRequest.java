/*
 * Configures a POST to the code send API method. withTel and withKey put the tel and key entries
 * into the body parameters and return the same request, so they can be chained before sending.
 */
package com.valsaro.minebex.member.realnameauth.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取验证码
 */
public class GetAuthCodeRequest extends BaseApiRequest<CommonData> {

    public GetAuthCodeRequest() {
        setApiMethod("minebex.user.code.send");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final GetAuthCodeRequest withTel(String tel) {
        mEntityParams.put("tel", tel);
        return this;
    }

    public final GetAuthCodeRequest withKey(String key){
        mEntityParams.put("key",key);
        return this;
    }
}
