/*
 * Click handler that has PayActivity rebuild a payment-options container from empty, adding rows
 * in a fixed order: balance, an optional points row, coupon, then the methods built from items and
 * index.
 */
package com.valsaro.minebex.activity;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class AddMethodsClickListener implements View.OnClickListener {
	final PayActivity activity;
	final ViewGroup container;
	final List items;
	final int index;
	AddMethodsClickListener(PayActivity activity, ViewGroup container, List items, int index) {
		this.activity = activity;
		this.container = container;
		this.items = items;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// Clearing first keeps the rows from being added a second time on top of the existing
		// ones.
		container.removeAllViews();
		activity.addBalanceView(container);
        // The points row is added only when there is a positive point fee and the trade is not
        // C2C.
        if (activity.pointFee > 0 && !activity.isC2c()) {
            activity.addPointView(container);
		}
		activity.addCouponView(container);
		activity.addMethods(items, container, index);
	}
}
