/*
 * Shows a confirmation dialog with a fixed title whose message comes from a string resource
 * formatted with the phone number. The positive button opens the dialer with that number filled
 * in, and the negative button dismisses the dialog.
 */
package com.valsaro.minebex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.bbsdk.R;

public final class CallDialog {
	public static void showCallDialog(final Context context, int resId,
			final String phone) {
		// With a null context nothing is shown.
		if (context == null) {
			return;
		}

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle("登录遇到问题?")
				.setMessage(context.getResources().getString(resId, phone))
				.setPositiveButton("立即拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still has to place the call.
						context.startActivity(new Intent("android.intent.action.DIAL",
								Uri.parse(new StringBuilder().append("tel:")
										.append(phone).toString())));
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
		// getButton returns the button only after show(), so the colour is set after showing the
		// dialog.
		Button btnCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		btnCancel.setTextColor(ContextCompat.getColor(context, R.color.text_main_66));
	}
}
