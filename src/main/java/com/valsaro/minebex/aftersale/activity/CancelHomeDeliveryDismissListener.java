/*
 * Closes the cancel-home-delivery confirmation dialog when its negative button is pressed, and
 * sends nothing.
 */
package com.valsaro.minebex.aftersale.activity;

import android.content.DialogInterface;

final class CancelHomeDeliveryDismissListener implements DialogInterface.OnClickListener {
	CancelHomeDeliveryDismissListener(AfterSaleDetailActivity activity) {
		this.activity = activity;
	}

	private AfterSaleDetailActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
