/*
 * Dialog button callback that starts the system settings screen listing installed applications. It
 * uses the Activity passed as context and does the same for any button or dialog it is attached
 * to.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

/**
 * Dialog callback that opens the application management settings.
 */
final class OpenSettingsCallback implements MaterialDialog.SingleButtonCallback {

    private Activity context;
    private ForumRecipeEditPostActivity activity;

    OpenSettingsCallback(ForumRecipeEditPostActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        context.startActivity(intent);
    }

}
