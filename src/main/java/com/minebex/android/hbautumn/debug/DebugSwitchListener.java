/*
 * Copies the debug switch state into the static DebugConfig.enabled flag. DebugActivity sets the
 * switch from that flag before attaching this listener.
 */
package com.minebex.android.hbautumn.debug;

import android.widget.CompoundButton;

final class DebugSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private DebugActivity activity;

    DebugSwitchListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DebugConfig.enabled = isChecked;
    }
}
