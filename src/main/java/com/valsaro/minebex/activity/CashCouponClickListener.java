/*
 * Click handler for the cash-coupon row that works as a toggle: with a coupon applied it clears
 * it, otherwise it opens the coupon page.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class CashCouponClickListener implements View.OnClickListener {
	final PayActivity activity;
	CashCouponClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.cashCouponCheck.isChecked()) {
			activity.cashCouponText.setText(String.format("可使用现金券%d张", activity.countUnusedCoupons()));
			// mTradeInfo may be null here, so the coupon is cleared only when the trade info
			// exists.
			if (activity.mTradeInfo != null) {
				activity.mTradeInfo.coupon = null;
			}
			activity.cashCouponCheck.setChecked(false);
		} else {
			activity.openCouponPage();
		}
    }
}
