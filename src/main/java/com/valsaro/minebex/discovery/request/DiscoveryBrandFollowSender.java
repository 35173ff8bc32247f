/*
 * Toggles the follow state of a brand: it sends the opposite of the brand's current state,
 * attaches the caller's listener and queues the request through addRequest.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.BrandInfo;
import com.valsaro.minebex.forum.base.RequestRegistry;
import com.valsaro.minebex.net.RequestListener;

/**
 * 关注一个品牌接口
 *
 */
public final class DiscoveryBrandFollowSender extends RequestRegistry {

    public final void send(BrandInfo brandInfo, RequestListener requestListener) {
        // Example: mIsFollowed true sends 0 to unfollow, and false sends 1. brandInfo must be
        // non-null because its fields are read directly.
        int followStatus = brandInfo.mIsFollowed ? /* 已经关注 */0 : /* 未关注 */1;
        DiscoveryBrandFollowRequest discoveryBrandFollowRequest = new DiscoveryBrandFollowRequest(
                brandInfo.mUid, brandInfo.mBrandId, followStatus);
        discoveryBrandFollowRequest.setRequestListener(requestListener);
        addRequest(discoveryBrandFollowRequest);
    }
}
