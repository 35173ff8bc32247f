/*
 * Dialog button callback that resumes a held PermissionsDispatcher request by calling proceed on
 * it. The permission request continues when the button it is attached to is clicked.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import permissions.dispatcher.PermissionRequest;

/**
 * Dialog callback that continues the pending permission request.
 */
final class PermissionProceedCallback implements MaterialDialog.SingleButtonCallback {

    private ForumRecipeEditPostActivity activity;
    private PermissionRequest request;

    PermissionProceedCallback(ForumRecipeEditPostActivity activity, PermissionRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        request.proceed();
    }

}
