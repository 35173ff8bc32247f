/*
 * Builds a POST request to the real-name ID card authentication API, sending a name and number as
 * entity parameters and expecting a CommonData response.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class RealNameIdCardNumberRequest extends BaseApiRequest<CommonData> {
    public RealNameIdCardNumberRequest() {
        setApiMethod("minebex.ctc.user.id.card.auth"); // 请求api
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Returns this so calls such as withName(...).withNumber(...) chain after construction.
     */
    public RealNameIdCardNumberRequest withName(String name) {
        mEntityParams.put("name", name);
        return this;
    }

    public RealNameIdCardNumberRequest withNumber(String number) {
        mEntityParams.put("number", number);
        return this;
    }

}
