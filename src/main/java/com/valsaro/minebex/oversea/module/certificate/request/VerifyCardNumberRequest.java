/*
 * Configures a POST call to the card verification API method with a CommonData reply; no request
 * parameters are added here.
 */
package com.valsaro.minebex.oversea.module.certificate.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class VerifyCardNumberRequest extends BaseApiRequest<CommonData> {

    public VerifyCardNumberRequest() {
        setApiMethod("minebex.user.card.verify");
        setRequestType(NetRequest.RequestType.POST);
    }
}
