/*
 * POST to minebex.app.active.add, decoded into CommonData, that always carries the market from
 * DeviceInfo as URL parameter bd. setMac can add the device MAC as a second URL parameter.
 */
package com.valsaro.minebex.model.net.request;

import android.content.Context;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.utils.DeviceInfo;

public class AddActiveRequest extends BaseApiRequest<CommonData> {

    public AddActiveRequest() {
        setRequestType(RequestType.POST);
        setApiMethod("minebex.app.active.add");
        mUrlParams.put("bd", DeviceInfo.getMarket());
        setTarget(CommonData.class);
    }

    /**
     * Returns void, so it cannot be chained, and it needs a Context to read the MAC.
     */
    public void setMac(Context context) {
        mUrlParams.put("mac", DeviceInfo.getMac(context));
    }
}
