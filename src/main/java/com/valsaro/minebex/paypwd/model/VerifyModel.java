/*
 * Gson fills the code-check result. isValidity needs mSuccess true and mToken non-null and
 * non-empty, so a success with token "" still fails.
 */
package com.valsaro.minebex.paypwd.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 验证码校验结果; 校验通过时带回修改密码用的 token.
 */
public class VerifyModel extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("message")
    public String mMessage;

    @SerializedName("token")
    public String mToken;

    /**
     * 校验通过: 请求成功且带回了 token.
     */
    public boolean isValidity() {
        return mSuccess && mToken != null && mToken.length() > 0;
    }
}
