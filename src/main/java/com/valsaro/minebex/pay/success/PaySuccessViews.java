/*
 * Helper for the payment success screen that fills a text view with formatted text, or hides the
 * view when there is no text.
 */
package com.valsaro.minebex.pay.success;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.utils.TextFormatUtils;

public final class PaySuccessViews {

	public static void bindOptionalText(TextView view, String text) {
		// Null and empty text both hide the view with GONE, so it takes no layout space.
		if (!TextUtils.isEmpty(text)) {
			view.setText(TextFormatUtils.format(text, 0, null, null));
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

}
