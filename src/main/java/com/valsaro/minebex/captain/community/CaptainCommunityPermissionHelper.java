/*
 * Saves the community image only after write-storage permission is granted. If permission is
 * already held, it saves at once. Otherwise it stores a pending SaveImageRequest and asks with
 * request code 0, and the dialog forwards the answer here. A grant runs the pending save, while a
 * denial shows the privacy permission dialog and dismisses the host.
 */
package com.valsaro.minebex.captain.community;

import android.Manifest;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

/**
 * 存储权限请求
 */
final class CaptainCommunityPermissionHelper {
    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static and shared by all hosts: a second request made before an answer replaces the first
     * one.
     */
    private static GrantableRequest pendingRequest;

    static void saveImageWithPermission(@androidx.annotation.NonNull CaptainCommunityDialog host, String wxImgUrl) {
        if (PermissionUtils.hasSelfPermissions(host.requireActivity(), storagePermissions)) {
            host.saveImage(wxImgUrl);
        } else {
            // A weak reference lets the dialog be collected even while this static field holds the
            // request.
            pendingRequest = new SaveImageRequest(host, wxImgUrl);
            host.requestPermissions(storagePermissions, 0);
        }
    }

    static void onStoragePermissionResult(@androidx.annotation.NonNull CaptainCommunityDialog host, int requestCode, int[] grantResults) {
        // Only code 0 is handled; any other code leaves pendingRequest untouched.
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    PermissionUtils.shouldShowRequestPermissionRationale(host, storagePermissions);
                    PermissionDialogHelper.showPermissionDialog(host.getActivity(), R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                    host.dismissAllowingStateLoss();
                }
                // Cleared after both a grant and a denial, so a later result cannot replay the
                // same save.
                pendingRequest = null;
                break;
        }
    }

    /**
     * Resumable save. grant saves the image, proceed asks for permission again and cancel shows
     * the denial dialog. Each of them does nothing once the dialog has been collected.
     */
    final static class SaveImageRequest implements GrantableRequest {
        private final WeakReference<CaptainCommunityDialog> dialogRef;
        private final String imagePath;

        private SaveImageRequest(@androidx.annotation.NonNull CaptainCommunityDialog source, String wxImgUrl) {
            this.dialogRef = new WeakReference<>(source);
            this.imagePath = wxImgUrl;
        }

        @Override
        public final void proceed() {
            // The dialog may already be gone by the time the user answers, so each callback checks
            // the reference first.
            CaptainCommunityDialog value = dialogRef.get();
            if (value == null) return;
            // Uses the same code 0, so the answer comes back through onStoragePermissionResult.
            value.requestPermissions(storagePermissions, 0);
        }

        @Override
        public final void cancel() {
            CaptainCommunityDialog value = dialogRef.get();
            if (value == null) return;
            PermissionDialogHelper.showPermissionDialog(value.getActivity(), R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
            value.dismissAllowingStateLoss();
        }

        @Override
        public final void grant() {
            CaptainCommunityDialog value = dialogRef.get();
            if (value == null) return;
            value.saveImage(imagePath);
        }
    }
}
