/*
 * Builds a POST call to "minebex.user.code.send" with a CommonData result; setKey and setTel store
 * their values unchecked under "key" and "tel" and return this for chaining.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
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
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetAuthCodeRequest setKey(String key){
        mEntityParams.put("key", key);
        return this;
    }

    public GetAuthCodeRequest setTel(String tel){
        mEntityParams.put("tel", tel);
        return this;
    }
}
