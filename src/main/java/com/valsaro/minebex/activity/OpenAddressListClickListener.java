/*
 * Click handler that dismisses the given dialog if it is showing, then asks the fragment of the
 * switcher's current tab to open the address list.
 */
package com.valsaro.minebex.activity;

import android.app.Dialog;
import android.view.View;

import com.valsaro.minebex.fragment.PayFragment;

class OpenAddressListClickListener implements View.OnClickListener {
	final PayActivity activity;
	final Dialog dialog;
	OpenAddressListClickListener(PayActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.isShowing()) {
            dialog.dismiss();
        }
		// The current tab's fragment must be a PayFragment, since any other type makes this cast
		// throw.
		PayFragment fragment = (PayFragment)activity.mFragSwitcher.findFragment(activity.mFragSwitcher.getCurrentTab());
		fragment.openAddressList();
	}
}
