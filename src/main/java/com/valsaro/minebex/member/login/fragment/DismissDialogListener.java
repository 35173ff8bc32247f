/*
 * Dialog button listener whose click only dismisses the dialog it belongs to.
 * RegisterPasswordFragment uses it for the cancel button of its already-registered prompt.
 */
package com.valsaro.minebex.member.login.fragment;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private RegisterPasswordFragment fragment;

    DismissDialogListener(RegisterPasswordFragment register) {
        fragment = register;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
