/*
 * Dialog button handler whose onClick does nothing, so pressing this button has only the dialog's
 * own effect.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;

class EmptyDialogListenerA implements DialogInterface.OnClickListener {
	final PayActivity activity;
	EmptyDialogListenerA(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
