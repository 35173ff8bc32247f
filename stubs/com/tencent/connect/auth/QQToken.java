/*
 * Stand-in for the Tencent QQ connect SDK (com.tencent.connect.auth), which no registry serves: the session token.
 * The stand-in never signs in, so a token holds no open id and no access token.
 */
package com.tencent.connect.auth;

public class QQToken {
    private String openId;
    private String accessToken;

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null;
    }
}
