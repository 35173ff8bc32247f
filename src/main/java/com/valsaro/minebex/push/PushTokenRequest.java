/*
 * Builds a POST to the push-token update API carrying the push source, the token, and an enable
 * flag sent as "1" when isOpen is true and "0" otherwise; the response parses as CommonData.
 */
package com.valsaro.minebex.push;

import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class PushTokenRequest extends BaseApiRequest<CommonData> {
    public PushTokenRequest(String pushSrc, String token, boolean isOpen) {
        setApiMethod(AppConstants.pushTokenUpdateApi);
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("push_src", pushSrc);
        mEntityParams.put("token", token);
        mEntityParams.put("enable", isOpen ? "1" : "0");
    }
}
