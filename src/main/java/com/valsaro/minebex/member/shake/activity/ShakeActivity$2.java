package com.valsaro.minebex.member.shake.activity;

import android.content.DialogInterface;

final class ShakeActivity$2 implements DialogInterface.OnDismissListener {
    private ShakeActivity activity;

    ShakeActivity$2(ShakeActivity shakeActivity) {
        this.activity = shakeActivity;
    }

    /**
     * Pairs with the unregister done when a shake is detected.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Listen for shakes again once the result dialog is closed
        this.activity.sensorListener.register();
    }
}
