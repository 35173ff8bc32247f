/*
 * Builds a parameterless GET request for extra buy-more info, parsed into a
 * DiscoveryRedPointModel.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoveryRedPointModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 划算红点接口
 */
public class DiscoveryFollowRedPointRequest extends BaseApiRequest<DiscoveryRedPointModel> {

    /**
     * Even without an explicit super() call, Java first runs the no-argument BaseApiRequest
     * constructor.
     */
    public DiscoveryFollowRedPointRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("minebex.module.buy.more.extra.info.get");
    }
}
