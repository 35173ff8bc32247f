/*
 * Sends a name and a number as entity parameters in an uncached POST and decodes the reply into
 * CommonData; each setter returns this for chaining.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;

/**
 * 认证实名账号，姓名，身份证号
 */
public class RealNameIdCardNumberRequest extends BaseApiRequest<CommonData> {

    public RealNameIdCardNumberRequest() {
        setApiMethod("minebex.ctc.user.id.card.auth");
        setRequestType(RequestType.POST);
        setSupportCache(false);
        setTarget(CommonData.class);
    }

    public RealNameIdCardNumberRequest setName(String name) {
        mEntityParams.put("name", name);
        return this;
    }

    /**
     * The number is a string, so leading zeros or a trailing letter are kept as entered.
     */
    public RealNameIdCardNumberRequest setNumber(String number) {
        mEntityParams.put("number", number);
        return this;
    }

}
