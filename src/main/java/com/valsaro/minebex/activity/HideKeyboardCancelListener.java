/*
 * Click handler that hides the soft keyboard for the stored view's window and then cancels the
 * activity's send-message dialog.
 */
package com.valsaro.minebex.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardCancelListener implements View.OnClickListener {
	final PayActivity activity;
	final View view;
	HideKeyboardCancelListener(PayActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager manager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the stored view, not from the clicked one, and flag 0 asks
		// for no special hide behaviour.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		activity.sendMessageDialog.cancel();
	}
}
