/*
 * Builds an uncached POST request that submits a verification code for a phone change. The code is
 * the only body parameter it sets, and the response is typed as CommonData.
 */
package com.valsaro.minebex.module.accountandsecurity;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class SecurityVerifyPhoneRequest extends BaseApiRequest<CommonData>
{

    public SecurityVerifyPhoneRequest()
    {
        setApiMethod("minebex.user.tel.change.verify");
        setRequestType(BaseApiRequest.RequestType.POST);
        setSupportCache(false);
        setTarget(CommonData.class);
    }

    public void setCode(String code)
    {
        try
        {
            mEntityParams.put("code", code);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
