/*
 * Handles the confirm-leave button of the unsaved-changes dialog from onPreFinish by finishing the
 * address activity without saving.
 */
package com.valsaro.minebex.member.address.activity;

import android.content.DialogInterface;

final class BackConfirmListener implements DialogInterface.OnClickListener {
    private AddressItemActivity activity;

    BackConfirmListener(AddressItemActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
