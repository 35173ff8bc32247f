/*
 * Builds a POST request that stops recommending moments from one seller. seller_uid is the only
 * body parameter set here.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DiscoveryMomentUnrecomRequest extends BaseApiRequest<CommonData> {

    public DiscoveryMomentUnrecomRequest(int seller_uid) {

        super();
        setApiMethod("minebex.discovery.moment.unrecom");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("seller_uid", seller_uid);
    }
}
