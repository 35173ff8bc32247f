/*
 * A ParamTask that may be run from any thread. It posts a FloatWindowLogAppender to the text view,
 * so the log changes happen on the UI thread.
 */
package com.valsaro.minebex.utils;

import android.widget.ScrollView;
import android.widget.TextView;

final class FloatWindowLogTask extends ParamTask {
    /**
     * These fields are package-private so that the appender can reach the views.
     */
    final TextView textView;
    final ScrollView scrollView;

    FloatWindowLogTask(TextView textView, ScrollView scrollView) {
        super();
        this.textView = textView;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.textView.post(new FloatWindowLogAppender(this));
    }
}
