/* Stand-in for the licence set-up of the Megvii (Face++) liveness and id-card SDK wrapper (com.calnerex.beidai.megvii), which no registry serves. A licence stand-in: it always refuses, so the scan never starts. */
package com.calnerex.beidai.megvii;

import android.content.Context;

public final class LivenessLicenseInit {

    private LivenessLicenseInit() {
    }

    /** Always false: no licence is granted here. */
    public static boolean initLicense(Context context) {
        return false;
    }
}
