/*
 * Dialog button handler that opens HomeActivity with the "tab" extra set to 3 through IntentUtils,
 * then finishes PayActivity so the user does not come back to it.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.minebex.utils.IntentUtils;

class GoHomeClickListener implements DialogInterface.OnClickListener {
	final PayActivity activity;
	GoHomeClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, HomeActivity.class);
		intent.putExtra("tab", 3);
		IntentUtils.startActivity(activity, intent);
		activity.finish();
	}
}
