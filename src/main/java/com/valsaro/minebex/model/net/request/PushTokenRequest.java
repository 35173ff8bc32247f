/*
 * Posts a push token with its source fixed to xinge, and sends the enable flag as the string 1 or
 * 0.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;

public class PushTokenRequest extends BaseApiRequest<CommonData> {
    public PushTokenRequest(String token, boolean enable) {
        setApiMethod("minebex.push.token.update");
        setRequestType(RequestType.POST);

        mEntityParams.put("push_src", "xinge");
        mEntityParams.put("token", token);
        mEntityParams.put("enable", enable ? "1" : "0");
    }
}
