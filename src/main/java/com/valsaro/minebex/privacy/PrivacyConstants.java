/*
 * Shared, mutable settings for the privacy dialog: its layout resource and a margin value.
 */
package com.valsaro.minebex.privacy;

import com.valsaro.minebex.base.R;

public final class PrivacyConstants {

    public static int layoutRes = R.layout.hbsdk_dialog_privacy_alert_layout;

    public static int margin = 20;

}
