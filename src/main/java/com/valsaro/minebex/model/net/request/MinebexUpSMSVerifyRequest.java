/*
 * POST to minebex.request.verify that carries key, tel, type, exception_type, value and sign as
 * entity parameters and is read into an UpstreamSMS; every setter returns this.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class MinebexUpSMSVerifyRequest extends BaseApiRequest<UpstreamSMS> {

    /**
     * Public constants for callers to compare against; this class itself never reads them.
     */
    public static final int CODE_OK = 0; //验证成功
    public static final int CODE_AGAIN = -4;
    public static final int TIMES = 6;

    public MinebexUpSMSVerifyRequest() {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("minebex.request.verify");
    }

    public MinebexUpSMSVerifyRequest setKey(String key) {
        mEntityParams.put("key", key);
        return this;
    }

    public MinebexUpSMSVerifyRequest setTel(String tel) {
        mEntityParams.put("tel", tel);
        return this;
    }

    /**
     * Both setType overloads write the same type key, one as an int and one as text, so a request
     * should use just one of them.
     */
    public MinebexUpSMSVerifyRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    public MinebexUpSMSVerifyRequest setType(String type) {
        mEntityParams.put("type", type);
        return this;
    }

    public MinebexUpSMSVerifyRequest setExceptionType(String excptionType) {
        mEntityParams.put("exception_type", excptionType);
        return this;
    }


    public MinebexUpSMSVerifyRequest setValue(String value) {
        mEntityParams.put("value", value);
        return this;
    }

    public MinebexUpSMSVerifyRequest setSign(String sign) {
        mEntityParams.put("sign", sign);
        return this;
    }
}
