/*
 * Builds a parameterless GET call to the user devices API method; the reply parses as
 * DeviceInfoList.
 */
package com.valsaro.minebex.model.net.request;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.model.DeviceInfoList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetDevicesRequest extends BaseApiRequest<DeviceInfoList> {

    /**
     * With no setters, every instance sends the same request.
     */
    public GetDevicesRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.user.devices.get");
        // references the hotfix Hack class
        Class<Hack> c = Hack.class;
    }
}
