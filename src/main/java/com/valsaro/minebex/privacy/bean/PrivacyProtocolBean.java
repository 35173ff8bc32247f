/*
 * One protocol page, either the privacy policy or the user agreement, described by version, md5
 * and URL from the same-named JSON fields.
 */
package com.valsaro.minebex.privacy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 隐私政策或用户协议页面
 */
public class PrivacyProtocolBean {

    @SerializedName("version")
    public String version;

    @SerializedName("md5")
    public String md5;

    @SerializedName("url")
    public String url;

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }
}
