/*
 * Response to a login by verification code, adding the session and token strings to the shared
 * CommonData fields for Gson to fill.
 */
package com.valsaro.minebex.member.login.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;

/**
 * 验证码登录返回的数据
 */
public class AuthCodeData extends CommonData {

    @Expose
    public String session;
    @Expose
    public String token;

    public AuthCodeData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
