/*
 * Toggles a like on a moment: it sends the opposite of the moment's current mIsZan state, attaches
 * the listener and queues the request through addRequest.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.DiscoveryMoment;
import com.valsaro.minebex.forum.base.RequestRegistry;
import com.valsaro.minebex.net.RequestListener;

/**
 * 动态赞
 *
 */
public final class DiscoveryMomentZanSender extends RequestRegistry {

    public final void send(DiscoveryMoment discoveryMoment, RequestListener requestListener) {
        // Example: mIsZan true sends 0 to remove the like, and false sends 1. The local flag
        // itself is not changed here.
        int zanStatus = discoveryMoment.mIsZan ? /* 已经赞了 */0 : /* 没赞 */1;
        DiscoveryMomentZanRequest discoveryMomentZanRequest = new DiscoveryMomentZanRequest(
                discoveryMoment.mMomentId, zanStatus);
        discoveryMomentZanRequest.setRequestListener(requestListener);
        addRequest(discoveryMomentZanRequest);
    }

}
