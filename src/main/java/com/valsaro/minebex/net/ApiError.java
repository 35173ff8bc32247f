package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.io.IOException;

/**
 * 接口请求对应的异常
 */
public class ApiError extends IOException {

    @SerializedName("success")
    public boolean success = true;

    @SerializedName("message")
    public String message;

    @SerializedName("err_code")
    public String err_code;

    @SerializedName("err_msg")
    public String err_msg;

    /**
     * err_code is a String, so compare with equals.
     */
    public static final String USER_ERROR = "100";
    public static final String SESSION_ERROR = "2";

    public ApiError() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
