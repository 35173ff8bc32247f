/*
 * Sets up a GET request for the shake check-in API method, typed so that its response maps to
 * ShakeData.
 */
package com.valsaro.minebex.member.shake.request;

import com.valsaro.minebex.member.shake.model.ShakeData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ShakeRefreshRequest extends BaseApiRequest<ShakeData> {
    public ShakeRefreshRequest() {
        setApiMethod("minebex.club.shake.checkin");
        setRequestType(NetRequest.RequestType.GET);
    }
}
