package com.valsaro.minebex.forum.sendpost.activity;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.valsaro.android.materialdialogs.MaterialDialog;

/**
 * Dialog callback that opens the application management settings.
 */
final class OpenSettingsCallback implements MaterialDialog.PositiveCallback {

    private Activity context;
    private ForumRecipeEditPostActivity activity;

    OpenSettingsCallback(ForumRecipeEditPostActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick() {
        // Opens the system list of installed apps, not this app's own details page.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        // Started through context; the activity field is only stored.
        context.startActivity(intent);
    }

}
