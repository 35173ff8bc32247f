/*
 * Wraps the unrecommend request: it takes the seller uid from the brand info, attaches the
 * listener and hands the request to addRequest from RequestRegistry.
 */
package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.discovery.model.BrandInfo;
import com.valsaro.minebex.forum.base.RequestRegistry;
import com.valsaro.minebex.net.RequestListener;

public final class DiscoveryMomentUnrecomSender extends RequestRegistry {

    public final void send(BrandInfo brandInfo, RequestListener requestListener) {
        // brandInfo must be non-null, since its mUid field is read directly.
        DiscoveryMomentUnrecomRequest discoveryMomentUnrecomRequest = new DiscoveryMomentUnrecomRequest(
                brandInfo.mUid);
        discoveryMomentUnrecomRequest.setRequestListener(requestListener);
        addRequest(discoveryMomentUnrecomRequest);
    }

}
