/*
 * Gson-mapped reply of the privacy policy request: a success flag and the policy data, each with a
 * plain getter.
 */
package com.valsaro.minebex.privacy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 隐私政策接口的返回
 */
public class PrivacyBean {

    @SerializedName("success")
    public boolean success;

    @SerializedName("data")
    public PrivacyPolicy data;

    public boolean isSuccess() {
        return success;
    }

    public PrivacyPolicy getData() {
        return data;
    }
}
