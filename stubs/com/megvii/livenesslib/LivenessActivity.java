/* Stand-in for the Megvii (Face++) scanning SDK (com.megvii), which no registry serves. Camera scanning is not rebuilt: the liveness scan screen closes at once, cancelled, with no result. */
package com.megvii.livenesslib;

import android.app.Activity;
import android.os.Bundle;

public class LivenessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
