/*
 * Builds a parameterless poll request for followed moments, leaving the request type and other
 * settings at their BaseApiRequest defaults.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoveryMomentFollowPollModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 关注轮询接口
 *
 */
public class DiscoveryMomentFollowPollRequest extends BaseApiRequest<DiscoveryMomentFollowPollModel> {

    public DiscoveryMomentFollowPollRequest() {
        super();
        setApiMethod("minebex.discovery.moment.follow.poll");
    }

}
