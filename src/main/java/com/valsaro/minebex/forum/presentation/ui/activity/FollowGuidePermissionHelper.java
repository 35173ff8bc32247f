/*
 * Decides how to get location access for ForumFollowGuideActivity and reports the outcome back to
 * it through startLocation, showLocationRationale or onLocationDenied. requestLocationPermission
 * either starts location at once, hands the activity a LocationPermissionRequest to call after it
 * has explained the need, or asks the system directly. The system's answer must be passed to
 * handlePermissionResult. Every request here uses request code 0, and that method acts only on
 * that code.
 */
package com.valsaro.minebex.forum.presentation.ui.activity;

import android.content.Context;
import androidx.core.app.ActivityCompat;

import permission.request.PermissionRequest;
import permission.util.PermissionUtils;

import java.lang.ref.WeakReference;

final class FollowGuidePermissionHelper {
    /**
     * Fine and coarse location are always checked and requested as one pair.
     */
    private static final String[] locationPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    static void requestLocationPermission(ForumFollowGuideActivity activity) {
        if(PermissionUtils.hasSelfPermissions((Context)activity, locationPermissions)) {
            activity.startLocation();
        } else if(PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
            activity.showLocationRationale(new FollowGuidePermissionHelper.LocationPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, locationPermissions, 0);
        }

    }

    static void handlePermissionResult(ForumFollowGuideActivity activity, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 0:
                // For apps targeting below API 23, the outcome comes from an actual permission
                // check rather than grantResults. Every path that does not reach startLocation
                // ends in onLocationDenied.
                if(activity.getApplicationInfo().targetSdkVersion < 23 && !PermissionUtils.hasSelfPermissions((Context)activity, locationPermissions)) {
                    activity.onLocationDenied();
                } else if(PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startLocation();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(activity, locationPermissions)) {
                    activity.onLocationDenied();
                } else {
                    activity.onLocationDenied();
                }

            default:
        }
    }

    /**
     * Holds the activity weakly, so a rationale that is still pending does not keep the activity
     * alive. proceed does nothing if the activity has already been collected.
     */
    private static final class LocationPermissionRequest implements PermissionRequest {
        private final WeakReference<ForumFollowGuideActivity> activityRef;

        private LocationPermissionRequest(ForumFollowGuideActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ForumFollowGuideActivity target = (ForumFollowGuideActivity)this.activityRef.get();
            if(target != null) {
                ActivityCompat.requestPermissions(target, FollowGuidePermissionHelper.locationPermissions, 0);
            }

        }
    }
}
