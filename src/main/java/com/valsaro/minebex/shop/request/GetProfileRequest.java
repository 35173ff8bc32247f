/*
 * Issues a GET to the ctc.user.get API method and reads the reply as ProfileInfo; it sets no
 * parameters itself.
 */
package com.valsaro.minebex.shop.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.shop.model.ProfileInfo;

public class GetProfileRequest extends BaseApiRequest<ProfileInfo> {
    public GetProfileRequest() {
        setApiMethod("minebex.ctc.user.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
