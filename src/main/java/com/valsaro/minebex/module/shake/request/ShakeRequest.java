package com.valsaro.minebex.module.shake.request;

import com.valsaro.minebex.module.shake.model.ShakeModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * One shake: GET on the shake method; the reply is the result shown in a ShakeDialog.
 */
public class ShakeRequest extends BaseApiRequest<ShakeModel> {
    public ShakeRequest() {
        setApiMethod("minebex.club.shake.activity");
        setRequestType(NetRequest.RequestType.GET);
    }
}
