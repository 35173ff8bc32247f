/*
 * Builds a POST request that sets or clears a like on a moment, sending zan_status and moment_id
 * as body parameters; neither value is checked here.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 赞接口
 */

public class DiscoveryMomentZanRequest extends BaseApiRequest<CommonData> {

    public DiscoveryMomentZanRequest(int moment_id, int zan_status) {
        super();
        setApiMethod("minebex.discovery.moment.zan");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("zan_status", zan_status);
        mEntityParams.put("moment_id", moment_id);
    }
}
