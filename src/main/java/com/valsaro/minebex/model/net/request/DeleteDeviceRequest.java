/*
 * Builds a POST call to the user device-expire API method, carrying one entity parameter; the
 * reply parses as CommonData.
 */
package com.valsaro.minebex.model.net.request;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DeleteDeviceRequest extends BaseApiRequest<CommonData> {

    public DeleteDeviceRequest() {
        setApiMethod("minebex.user.device.expire");
        setRequestType(NetRequest.RequestType.POST);
        // references the hotfix Hack class
        Class<Hack> c = Hack.class;
    }

    /**
     * Despite its name, stores the value under the "api_session_id" entity key, and returns this
     * so calls can chain.
     */
    public DeleteDeviceRequest setUserDeviceID(String api_session_id) {
        mEntityParams.put("api_session_id", api_session_id);
        return this;
    }

}
