/*
 * Reacts to the auto-refresh switch. With no template url loaded it shows a toast and turns the
 * switch back off. Otherwise it sets the activity's autoRefresh flag, and switching on starts one
 * load whose render then queues the next reload.
 */
package com.minebex.android.hbautumn.debug;

import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.minebex.android.hbautumn.R;

final class AutoRefreshListener implements CompoundButton.OnCheckedChangeListener {
    private DebugActivity activity;

    AutoRefreshListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (TextUtils.isEmpty(activity.url)) {
            Toast.makeText(activity, "请先加载模版", Toast.LENGTH_SHORT).show();
            ((Switch) activity.findViewById(R.id.sw_auto_refresh)).setChecked(false);
        } else if (isChecked) {
            activity.autoRefresh = true;
            activity.loadUrl(activity.url);
        } else {
            // Turning off only clears the flag. A reload already queued still runs once, and its
            // render sees the flag off and queues no further reload.
            activity.autoRefresh = false;
        }
    }
}
