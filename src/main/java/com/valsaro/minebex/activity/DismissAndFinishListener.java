/*
 * Click handler that dismisses the given dialog only if it is still showing, then finishes
 * PayActivity in every case.
 */
package com.valsaro.minebex.activity;

import android.app.Dialog;
import android.view.View;

class DismissAndFinishListener implements View.OnClickListener {
	final PayActivity activity;
	final Dialog dialog;
	DismissAndFinishListener(PayActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.finish();
	}
}
