/*
 * Loads a fixed demo template url and records it in history. It turns off auto refresh and auto
 * save the same way as picking a history entry, then closes the drawer.
 */
package com.minebex.android.hbautumn.debug;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Switch;

import com.minebex.android.hbautumn.R;

final class ResetDemoListener implements View.OnClickListener {

    private DebugActivity activity;

    ResetDemoListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onClick(View view) {
        // Same host as the urls built from a keyword in DebugActivity.
        activity.url = "https://jasonbase.com/things/QA5b.json";
        DebugActivity.addToHistory(activity.url);
        activity.loadUrl(activity.url);
        activity.autoRefresh = false;
        ((Switch) activity.findViewById(R.id.sw_auto_refresh)).setChecked(false);
        activity.stopService(new Intent(activity, AutumnPullTemplateService.class));
        ((Switch) activity.findViewById(R.id.sw_auto_save)).setChecked(false);
        activity.drawerLayout.closeDrawer(Gravity.RIGHT);
    }
}
