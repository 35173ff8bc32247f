/*
 * Runs the storage-permission step before MaterialSaveImageDialog saves images. requestSave either
 * calls share() at once, or stores a pending request in a static field and asks the system. The
 * dialog forwards the result to onPermissionResult, which grants the pending request or shows an
 * explanation and closes the dialog. The pending request holds the dialog weakly, so a finished
 * dialog is not kept alive.
 */
package com.valsaro.minebex.material.share;

import android.Manifest;

import androidx.annotation.NonNull;

import com.valsaro.minebex.material.R;
import com.valsaro.minebex.share.BBShareModel;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MaterialSaveImagePermissions {
    /**
     * Checked in onPermissionResult; results with any other code are ignored and leave
     * pendingRequest as it is.
     */
    private static final int REQUEST_CODE = 0;
    private final static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Only one request is tracked, so a second requestSave before the result replaces the first.
     */
    private static GrantableRequest pendingRequest;

    static void requestSave(@NonNull MaterialSaveImageDialog fragment, BBShareModel data) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), storagePermissions)) {
            fragment.share(data);
        } else {
            pendingRequest = new WriteStoragePermissionRequest(fragment, data);
            fragment.requestPermissions(storagePermissions, REQUEST_CODE);
        }
    }

    static void onPermissionResult(@NonNull MaterialSaveImageDialog fragment, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // True only when every entry in grantResults is granted.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else {
                // The two branches differ only in the explanation string shown, chosen by whether
                // the system would show a rationale; both close the dialog.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, storagePermissions)) {
                    PermissionDialogHelper.showPermissionDialog(fragment.getActivity(), R.string.string_permission_external_storage, false, null);
                    fragment.dismissAllowingStateLoss();
                } else {
                    PermissionDialogHelper.showPermissionDialog(fragment.getActivity(), R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                    fragment.dismissAllowingStateLoss();
                }
            }
            // Cleared after any result for this code, so an old request is never granted later.
            pendingRequest = null;
        }
    }

    private final static class WriteStoragePermissionRequest implements GrantableRequest {

        private final WeakReference<MaterialSaveImageDialog> dialogRef;
        private final BBShareModel model;

        private WriteStoragePermissionRequest(@NonNull MaterialSaveImageDialog dialog, BBShareModel model) {
            this.dialogRef = new WeakReference<>(dialog);
            this.model = model;
        }

        /**
         * proceed asks for the permission again; cancel does nothing.
         */
        @Override
        public void proceed() {
            MaterialSaveImageDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            dialog.requestPermissions(storagePermissions, REQUEST_CODE);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            // The dialog may have been garbage-collected while the system prompt was up; in that
            // case the grant is dropped.
            MaterialSaveImageDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }
            dialog.share(model);
        }
    }

}
