/*
 * Callback interfaces that a hybrid handler can implement to hear its host Activity's pause,
 * resume, close, activity result, share success and permission result events. The common parent
 * interface lets one reference type hold any of them.
 */
package com.valsaro.android.hbhybrid;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * 宿主 Activity 事件回调
 */
public interface HybridCallback2 {

    /**
     * {@link Activity#onPause()}
     */
    interface PauseCallback extends HybridCallback2 {
        void onPause(Activity activity);
    }

    /**
     * {@link Activity#onResume()}
     */
    interface ResumeCallback extends HybridCallback2 {
        void onResume(Activity activity);
    }

    /**
     * Unlike the other callbacks, this one returns a boolean to whoever dispatches the close
     * event.
     */
    interface CloseCallback extends HybridCallback2 {
        boolean onClose(Activity activity);
    }

    /**
     * {@link Activity#onActivityResult(int, int, Intent)}
     */
    interface ActivityResultCallback extends HybridCallback2 {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * 分享成功callback
     */
    interface ShareCallback extends HybridCallback2 {
        void shareSuccess(boolean self);
    }

    /**
     * {@link Activity#onRequestPermissionsResult(int, String[], int[])}
     * 权限申请结果回调
     */
    interface PermissionCallback extends HybridCallback2 {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }
}
