/*
 * Serializable holder for an access token with its refresh token, type, expiry, and the owning
 * user's id and name.
 */
package com.valsaro.minebex.token;

import java.io.Serializable;

public class AccessToken implements Serializable {
    private static final long serialVersionUID = 7322593516469872908L;

    public String accessToken;
    public String refreshToken;
    public String tokenType;
    public Long expiresIn;
    public String userId;
    public String userName;
}
