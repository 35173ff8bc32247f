/*
 * Closes the cancel-after-sale confirmation dialog when its negative button is pressed, and sends
 * nothing.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.DialogInterface;

final class CancelAfterSaleDismissListener implements DialogInterface.OnClickListener {
	CancelAfterSaleDismissListener(AfterSaleDetailActivity activity) {
		this.activity = activity;
	}

	private AfterSaleDetailActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
