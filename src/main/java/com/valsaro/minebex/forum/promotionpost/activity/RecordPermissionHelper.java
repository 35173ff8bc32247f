package com.valsaro.minebex.forum.promotionpost.activity;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import b.a.b_2;
import b.a.c;

import java.lang.ref.WeakReference;

/**
 * Routes the record-permission flow for the tree-hole activity: record directly, show a rationale,
 * or request the permission.
 */
final class RecordPermissionHelper {

    private static final String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO};

    /**
     * 已有录音权限时开始录音，否则显示权限说明或申请权限
     */
    static void requestRecordPermission(ForumTreeHoleListActivity activity) {
        if (c.a((Context) activity, recordPermissions)) {
            activity.startRecording();

        } else if (c.a(activity, recordPermissions)) {
            activity.showPermissionRationale(new RecordPermissionCallback(activity));
        } else {
            // Request code 1 must match the case in handlePermissionResult, or the result is
            // ignored.
            ActivityCompat.requestPermissions(activity, recordPermissions, 1);
        }
    }

    static void handlePermissionResult(ForumTreeHoleListActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (c.a(activity) < 23
                        && !c.a((Context) activity, recordPermissions)) {
                    activity.onRecordPermissionDenied();

                } else if (c.a(grantResults)) {
                    activity.startRecording();

                } else if (c.a(activity, recordPermissions)) {
                    activity.onRecordPermissionDenied();
                } else {
                    activity.showPermissionSettings();
                }
                break;
        }
    }

    private static final class RecordPermissionCallback implements b_2 {

        /**
         * Held weakly so a pending dialog action does not keep a destroyed activity alive. If it
         * has been collected, the action does nothing.
         */
        private final WeakReference<ForumTreeHoleListActivity> activityRef;

        private RecordPermissionCallback(ForumTreeHoleListActivity activity) {
            this.activityRef = new WeakReference<ForumTreeHoleListActivity>(activity);
        }

        @Override
        public void a() {
            ForumTreeHoleListActivity activity = this.activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, recordPermissions, 1);
        }
    }
}
