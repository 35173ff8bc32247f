package com.valsaro.minebex.utils;

import android.widget.TextView;

/**
 * Sets html text on a TextView.
 */
public final class TextViewUtils {

    private TextViewUtils() {
    }

    /**
     * Shows html parsed with the given Html.fromHtml flags.
     */
    public static void setText(TextView textView, String html, int flags) {
        textView.setText(TextFormatUtils.fromHtml(html, flags, null, null));
    }
}
