/*
 * Configures a POST request to minebex.user.tel.change whose response is read as CommonData, with
 * no parameters set here.
 */
package com.valsaro.minebex.member.accountandsecurity.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SecurityNewPhoneRequest extends BaseApiRequest<CommonData> {
    public SecurityNewPhoneRequest(){
        setApiMethod("minebex.user.tel.change");
        setRequestType(NetRequest.RequestType.POST);
    }
}
