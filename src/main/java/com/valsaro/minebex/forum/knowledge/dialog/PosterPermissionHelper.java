/*
 * Saves a poster bitmap behind a runtime WRITE_EXTERNAL_STORAGE check that uses request code 1.
 * When the permission is already held, it calls saveImage on the fragment at once. Otherwise it
 * stores a WriteStoragePermissionRequest in a static slot and asks the fragment to request the
 * permission. The fragment forwards the result to handlePermissionResult, which either grants the
 * pending request or dismisses the dialog and shows a permission dialog, then clears the slot.
 */
package com.valsaro.minebex.forum.knowledge.dialog;

import android.Manifest;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class PosterPermissionHelper {
    private static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * One shared slot: a newer request replaces an older one, and it is cleared after any result
     * carrying code 1.
     */
    private static GrantableRequest pendingRequest;

    static void saveWithPermission(@NonNull PosterDialogFragment fragment, Bitmap bitmap) {
        if (PermissionUtils.hasSelfPermissions(fragment.requireActivity(), storagePermissions)) {
            fragment.saveImage(bitmap);
        } else {
            pendingRequest = new WriteStoragePermissionRequest(fragment, bitmap);
            fragment.requestPermissions(storagePermissions, 1);
        }
    }

    static void handlePermissionResult(@NonNull PosterDialogFragment fragment, int requestCode, int[] grantResults) {
        // Results with other request codes are ignored and leave pendingRequest in place.
        if (requestCode == 1) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else {
                PermissionUtils.shouldShowRequestPermissionRationale(fragment, storagePermissions);
                fragment.dismissAllowingStateLoss();
                PermissionDialogHelper.showPermissionDialog(fragment.getActivity(), R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
            }
            pendingRequest = null;
        }
    }

    /**
     * Holds the fragment weakly so a pending request does not keep it alive; each callback does
     * nothing once the fragment has been collected.
     */
    private static final class WriteStoragePermissionRequest implements GrantableRequest {
        private final WeakReference<PosterDialogFragment> fragmentRef;
        private final Bitmap bitmap;

        private WriteStoragePermissionRequest(@NonNull PosterDialogFragment fragment, Bitmap bitmap) {
            fragmentRef = new WeakReference<>(fragment);
            this.bitmap = bitmap;
        }

        @Override
        public final void proceed() {
            PosterDialogFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            // Re-issues the same request with code 1, so its result comes back through
            // handlePermissionResult.
            fragment.requestPermissions(storagePermissions, 1);
        }

        @Override
        public final void cancel() {
            PosterDialogFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.dismissAllowingStateLoss();
            PermissionDialogHelper.showPermissionDialog(fragment.getActivity(), R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
        }

        @Override
        public final void grant() {
            PosterDialogFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            // Saves the bitmap captured at click time, not a freshly rendered one.
            fragment.saveImage(bitmap);
        }
    }
}
