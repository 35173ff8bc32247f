/*
 * Stand-in for me.imid.swipebacklayout.lib.Utils of the SwipeBackLayout library (not served by any
 * registry): makes an activity's window translucent, so the activity below shows while this one is
 * swiped away, and opaque again.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;

public final class Utils {

    private Utils() {
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        activity.setTranslucent(false);
    }

    public static void convertActivityToTranslucent(Activity activity) {
        activity.setTranslucent(true);
    }
}
