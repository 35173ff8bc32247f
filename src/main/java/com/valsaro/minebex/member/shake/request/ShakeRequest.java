/*
 * Sets up a GET request for the shake activity API method, typed so that its response maps to
 * ShakeModel.
 */
package com.valsaro.minebex.member.shake.request;

import com.valsaro.minebex.member.shake.model.ShakeModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ShakeRequest extends BaseApiRequest<ShakeModel> {
    public ShakeRequest() {
        setApiMethod("minebex.club.shake.activity");
        setRequestType(NetRequest.RequestType.GET);
    }
}
