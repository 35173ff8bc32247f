/*
 * Runs the runtime RECORD_AUDIO permission flow for ForumTreeHoleListActivity using request code
 * 1. requestRecordPermission either starts recording, shows a rationale or asks the system.
 * handlePermissionResult routes the answer back to startRecording, to the denied callback or to
 * the settings dialog.
 */
package com.valsaro.minebex.forum.promotionpost.activity;

import android.Manifest;
import android.content.Context;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class RecordPermissionHelper {

    private static final String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * 已有录音权限时开始录音，否则显示权限说明或申请权限
     */
    static void requestRecordPermission(ForumTreeHoleListActivity activity) {
        if (PermissionUtils.hasSelfPermissions((Context) activity, recordPermissions)) {
            activity.startRecording();

        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, recordPermissions)) {
            activity.showPermissionRationale(new RecordPermissionCallback(activity));
        } else {
            // Request code 1 is the only one handlePermissionResult acts on.
            ActivityCompat.requestPermissions(activity, recordPermissions, 1);
        }
    }

    static void handlePermissionResult(ForumTreeHoleListActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Before targetSdk 23 the result array is not relied on, and the permission is
                // checked directly instead.
                if (activity.getApplicationInfo().targetSdkVersion < 23
                        && !PermissionUtils.hasSelfPermissions((Context) activity, recordPermissions)) {
                    activity.onRecordPermissionDenied();

                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startRecording();

                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, recordPermissions)) {
                    // The permission was denied, but the system will still show a rationale next
                    // time, so the user can be asked again later.
                    activity.onRecordPermissionDenied();
                } else {
                    // The permission was denied and no rationale is allowed, so only the settings
                    // screen is left.
                    activity.showPermissionSettings();
                }
                break;
        }
    }

    /**
     * The rationale dialog holds this object. The weak reference lets a closed activity be
     * collected, and both callbacks do nothing once it is gone.
     */
    private static final class RecordPermissionCallback implements PermissionRequest {

        private final WeakReference<ForumTreeHoleListActivity> activityRef;

        private RecordPermissionCallback(ForumTreeHoleListActivity activity) {
            this.activityRef = new WeakReference<ForumTreeHoleListActivity>(activity);
        }

        @Override
        public void proceed() {
            ForumTreeHoleListActivity activity = this.activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, recordPermissions, 1);
        }

        @Override
        public void cancel() {
            ForumTreeHoleListActivity activity = this.activityRef.get();
            if (activity == null) return;
            activity.onRecordPermissionDenied();
        }
    }
}
