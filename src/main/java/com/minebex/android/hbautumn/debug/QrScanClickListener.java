/*
 * Asks the subclass to start a scan with request code 10011; DebugActivity turns the result into
 * the qrcode_image value.
 */
package com.minebex.android.hbautumn.debug;

import android.view.View;

final class QrScanClickListener implements View.OnClickListener {
    private DebugActivity activity;

    QrScanClickListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.startRequest(10011);
    }
}
