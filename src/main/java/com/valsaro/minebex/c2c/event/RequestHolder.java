/*
 * Carries one FollowRequest in a public field set by its constructor.
 */
package com.valsaro.minebex.c2c.event;

import com.valsaro.minebex.c2c.request.FollowRequest;

public final class RequestHolder
{
    public FollowRequest request;

    public RequestHolder(FollowRequest request)
    {
        this.request = request;
    }
}
