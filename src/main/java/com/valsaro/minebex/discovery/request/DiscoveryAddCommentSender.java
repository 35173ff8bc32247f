package com.valsaro.minebex.discovery.request;

import com.valsaro.minebex.forum.base.RequestRegistry;
import com.valsaro.minebex.net.RequestListener;

/**
 * 添加回复
 *
 */
public final class DiscoveryAddCommentSender extends RequestRegistry {

    /**
     * Builds the request and attaches the listener before handing it to addRequest from
     * RequestRegistry.
     */
    public final void send(int momentId, String content, RequestListener requestListener) {
        DiscoveryAddCommentRequest discoveryAddCommentRequest = new DiscoveryAddCommentRequest(momentId,
                content);
        discoveryAddCommentRequest.setRequestListener(requestListener);
        addRequest(discoveryAddCommentRequest);
    }
}
