/*
 * Groups the dialog content under "update" and the two protocol pages under their own JSON keys;
 * isIllegal tells whether the dialog content can be shown.
 */
package com.valsaro.minebex.privacy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 隐私政策：弹窗内容、隐私政策和用户协议
 */
public class PrivacyPolicy {

    @SerializedName("update")
    public PrivacyDialogBean update;

    @SerializedName("privacy_word")
    public PrivacyProtocolBean privacyWord;

    @SerializedName("user_agreement")
    public PrivacyProtocolBean userAgreement;

    public PrivacyDialogBean getUpdate() {
        return update;
    }

    public PrivacyProtocolBean getPrivacyWord() {
        return privacyWord;
    }

    public PrivacyProtocolBean getUserAgreement() {
        return userAgreement;
    }

    /**
     * 没有弹窗内容时不能弹窗
     */
    public boolean isIllegal() {
        // A null update, a null content or a zero-length content all count as illegal; content
        // made only of spaces does not.
        return update == null || update.getContent() == null || update.getContent().length() == 0;
    }
}
