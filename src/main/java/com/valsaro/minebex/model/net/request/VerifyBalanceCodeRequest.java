/*
 * Posts the balance verification code that was entered so the server can check it, with the result
 * returned as CommonData.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;

public class VerifyBalanceCodeRequest extends BaseApiRequest<CommonData> {

    public VerifyBalanceCodeRequest() {
        setApiMethod("minebex.trade.balance.code.verify");
        setRequestType(RequestType.POST);
        setTarget(CommonData.class);
    }

    public VerifyBalanceCodeRequest setCode(String code) {
        mEntityParams.put("code", code);
        return this;
    }

    /**
     * Marks the code as a picture code by setting type to pic; without this call no type field is
     * sent.
     */
    public VerifyBalanceCodeRequest setTypePic() {
        mEntityParams.put("type", "pic");
        return this;
    }
}
