/*
 * Gson-mapped content of the privacy dialog: version, md5, title and body text, filled from the
 * same-named JSON fields.
 */
package com.valsaro.minebex.privacy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 隐私弹窗的内容
 */
public class PrivacyDialogBean {

    @SerializedName("version")
    public String version;

    @SerializedName("md5")
    public String md5;

    @SerializedName("title")
    public String title;

    /**
     * PrivacyPolicy.isIllegal treats a null or empty body as no dialog to show.
     */
    @SerializedName("content")
    public String content;

    public String getVersion() {
        return version;
    }

    public String getMd5() {
        return md5;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
