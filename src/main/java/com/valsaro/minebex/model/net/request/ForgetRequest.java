/*
 * Builds a POST call to the user-forget API method carrying an email entity parameter; the reply
 * parses as CommonData.
 */
package com.valsaro.minebex.model.net.request;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForgetRequest extends BaseApiRequest<CommonData> {

    public ForgetRequest() {
        setApiMethod("minebex.user.forget");
        setRequestType(NetRequest.RequestType.POST);
        // references the hotfix Hack class
        Class<Hack> c = Hack.class;
    }

    /**
     * Returns void, so unlike the other setters here it cannot be chained.
     */
    public void setEmail(String id) {
        mEntityParams.put("email", id);
    }

}
