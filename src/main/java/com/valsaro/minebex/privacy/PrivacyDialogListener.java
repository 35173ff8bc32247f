/*
 * Callbacks the privacy dialog flow uses to query and notify its host.
 */
package com.valsaro.minebex.privacy;

public interface PrivacyDialogListener {

    boolean isPreviewMode();

    void onAgree();

    String getPolicyText();

    void onDismiss();
}
