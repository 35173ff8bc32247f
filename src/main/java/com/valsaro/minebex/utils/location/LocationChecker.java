/*
 * Locates the device once. A new LocationHelper is created for each call, its callback is set
 * before requestLocation so no result can arrive without a listener, and both the failure and
 * success paths destroy the helper before passing the outcome to the caller's callback.
 */
package com.valsaro.minebex.utils.location;

import android.app.Activity;

import com.valsaro.minebex.utils.LocationHelper;
import com.valsaro.minebex.utils.LocationUtils;

/**
 * Locates the device once (through the map SDK's location client) and hands the place to callback.
 */
public class LocationChecker {

    private LocationChecker() {
    }

    public static void check(Activity activity, final LocationUtils.LocationCallback callback) {
        final LocationHelper helper = new LocationHelper(activity);
        helper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationFailed(String errMsg) {
                // Destroying before forwarding releases the helper even if the caller's callback
                // throws.
                helper.destroy();
                callback.onFailed(errMsg);
            }

            @Override
            public void onLocationReceived(String province, String city, String district, double latitude, double longitude) {
                helper.destroy();
                callback.onLocated(province, city, district, latitude, longitude);
            }
        });
        helper.requestLocation();
    }
}
