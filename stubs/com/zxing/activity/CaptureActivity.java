/*
 * Stand-in for com.zxing.activity.CaptureActivity of a small in-house QR module (not Google ZXing,
 * not served by any registry): the camera scan screen that callers start for a result and that
 * answers with the scanned text in the "result" extra. A plain stand-in: this host has no camera,
 * so the screen ends at once without a result (RESULT_CANCELED).
 */
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    public static final String EXTRA_RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
