package com.valsaro.android.audio.model;

import com.google.gson.annotations.SerializedName;

/**
 * 蜻蜓开放平台 access 接口的返回: 成功时带 access_token, 失败时带 error.
 */
public class AccessTokenResponse {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("expires_in")
    public int expiresIn;

    @SerializedName("error")
    public String error;
}
