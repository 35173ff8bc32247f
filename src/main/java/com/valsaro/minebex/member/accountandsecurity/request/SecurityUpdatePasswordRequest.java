/*
 * Configures a POST request to minebex.user.passwd.update whose response is read as CommonData,
 * with no parameters set here.
 */
package com.valsaro.minebex.member.accountandsecurity.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SecurityUpdatePasswordRequest extends BaseApiRequest<CommonData> {
    public SecurityUpdatePasswordRequest(){
        setApiMethod("minebex.user.passwd.update");
        setRequestType(NetRequest.RequestType.POST);
    }
}
