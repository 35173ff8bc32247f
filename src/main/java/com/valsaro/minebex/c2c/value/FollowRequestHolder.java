package com.valsaro.minebex.c2c.value;

import com.valsaro.minebex.c2c.request.FollowRequest;

/**
 * Carries a single FollowRequest set in the constructor; no setter exists, so getRequest returns
 * that same reference.
 */
public class FollowRequestHolder {
    private FollowRequest request;

    public FollowRequestHolder(FollowRequest request) {
        this.request = request;
    }

    public FollowRequest getRequest() {
        return request;
    }
}
