/*
 * Closes the confirm-receipt dialog when its negative button is pressed, and no request is sent.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.DialogInterface;

final class ConfirmProductDismissListener implements DialogInterface.OnClickListener {
	ConfirmProductDismissListener(AfterSaleDetailActivity activity) {
		this.activity = activity;
	}

	private AfterSaleDetailActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
