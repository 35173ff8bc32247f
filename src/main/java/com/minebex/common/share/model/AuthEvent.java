/*
 * Carries a login result over the event bus: a type plus either an openId and access token, or a
 * Bundle of extras.
 */
package com.minebex.common.share.model;

import android.os.Bundle;

public class AuthEvent {
    /**
     * QqShareHandler posts type 1.
     */
    public int type;
    public String openId;
    public String accessToken;
    public Bundle extras;

    public AuthEvent(int type, String openId, String accessToken) {
        this.type = type;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public AuthEvent(int type, Bundle extras) {
        this.type = type;
        this.extras = extras;
    }
}
