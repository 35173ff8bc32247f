/*
 * Reports whether an activity is null, finishing or already destroyed; the destroyed test runs
 * only on API 17 and later, where isDestroyed exists.
 */
package com.valsaro.minebex.hybrid.util;

import android.app.Activity;
import android.os.Build;

public final class ActivityUtils {

    public static boolean isActivityGone(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
