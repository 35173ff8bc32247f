/*
 * Builds an uncached POST request that submits a new phone number together with its verification
 * code and expects a CommonData response.
 */
package com.valsaro.minebex.module.accountandsecurity;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class SecurityNewPhoneRequest extends BaseApiRequest<CommonData>
{

    public SecurityNewPhoneRequest()
    {
        setApiMethod("minebex.user.tel.change");
        setRequestType(BaseApiRequest.RequestType.POST);
        setSupportCache(false);
        setTarget(CommonData.class);
    }

    public void setNewPhoneAndCode(String tel, String code)
    {
        try
        {
            // Both values go into the body parameters under new_tel and code. Any exception while
            // adding them is printed and not rethrown.
            mEntityParams.put("new_tel", tel);
            mEntityParams.put("code", code);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
