/*
 * Gates image saving in CaptainSaveImageDialog behind the write-external-storage permission.
 * saveWithPermission shows the share at once when the permission is held; otherwise it stores a
 * pending callback and asks with request code 1. The dialog forwards results to
 * handlePermissionResult, which either grants the pending callback or shows a permission dialog
 * and dismisses the fragment, then clears the callback. Only one request can be pending, because
 * the callback is a single static field.
 */
package com.valsaro.minebex.captain.share;

import androidx.annotation.NonNull;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.share.BBShareModel;
import com.valsaro.minebex.utils.PermissionDialogHelper;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class SaveImagePermissions {
    private static final String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Shared static slot; a second request made before the result arrives replaces the first.
     */
    private static GrantableRequest pendingCallback;

    static void saveWithPermission(@NonNull CaptainSaveImageDialog target, BBShareModel shareModel){
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), permissions)) {
            target.showShareDialog(shareModel);
            return;
        }
        
        pendingCallback = new SaveImagePermissionCallback(target, shareModel);
        target.requestPermissions(permissions, 1);
    }
    
    static void handlePermissionResult(@NonNull CaptainSaveImageDialog target, int requestCode, int[] grantResults){
        // Results with any other request code are ignored and leave the pending callback in place.
        if(requestCode == 1){
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if(pendingCallback != null){
                    pendingCallback.grant();
                }
            }else{
                PermissionUtils.shouldShowRequestPermissionRationale(target, permissions);
                PermissionDialogHelper.showPermissionDialog(target.getActivity(), R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                target.dismissAllowingStateLoss();
            }
            
            // Cleared after both outcomes so a later result cannot replay an old share.
            pendingCallback = null;
        }
    }

    // 写外部存储权限: 权限回调
    static final class SaveImagePermissionCallback implements GrantableRequest {
        /**
         * Held weakly so that the static pending callback does not keep the dialog reachable.
         */
        private final WeakReference<CaptainSaveImageDialog> dialogRef;
        private final BBShareModel model;

        private SaveImagePermissionCallback(@NonNull CaptainSaveImageDialog target, BBShareModel model){
            this.dialogRef = new WeakReference<>(target);
            this.model = model;
        }

        @Override
        public void proceed(){
            // 目标对象已释放, 无需执行后续逻辑.
            CaptainSaveImageDialog target = dialogRef.get();
            if(target == null){
                return;
            }
            // Asks again with the same request code, so the result comes back to
            // handlePermissionResult.
            target.requestPermissions(permissions, 1);
        }

        // 拒绝时无需额外处理
        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            // Does nothing if the dialog has already been garbage-collected.
            CaptainSaveImageDialog target = dialogRef.get();
            if (target == null) {
                return;
            }
            target.showShareDialog(model);
        }
    }
}
