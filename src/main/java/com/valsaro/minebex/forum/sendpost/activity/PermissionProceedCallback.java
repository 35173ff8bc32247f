package com.valsaro.minebex.forum.sendpost.activity;

import com.valsaro.android.materialdialogs.MaterialDialog;

import permissions.dispatcher.PermissionRequest;

/**
 * Dialog callback that continues the pending permission request.
 */
final class PermissionProceedCallback implements MaterialDialog.PositiveCallback {

    private ForumRecipeEditPostActivity activity;
    private PermissionRequest request;

    PermissionProceedCallback(ForumRecipeEditPostActivity activity, PermissionRequest request) {
        this.activity = activity;
        this.request = request;
    }

    /**
     * On a positive tap it calls a() on the stored request; the activity is only held.
     */
    @Override
    public void onClick() {
        request.proceed();
    }

}
