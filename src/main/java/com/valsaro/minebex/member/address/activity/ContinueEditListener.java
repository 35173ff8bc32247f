/*
 * Handles the keep-editing button of the unsaved-changes dialog by dismissing it, leaving the
 * activity and its form as they are.
 */
package com.valsaro.minebex.member.address.activity;

import android.content.DialogInterface;

final class ContinueEditListener implements DialogInterface.OnClickListener {
    private AddressItemActivity activity;

    ContinueEditListener(AddressItemActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
