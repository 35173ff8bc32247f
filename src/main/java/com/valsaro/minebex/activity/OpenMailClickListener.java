/*
 * Dialog button handler that builds a webmail URL from the domain of the signed-in user's email
 * and opens it, in an external app when one can handle it, else in WebViewActivity.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.utils.IntentUtils;

class OpenMailClickListener implements DialogInterface.OnClickListener {
	final PayActivity activity;
	OpenMailClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String email = MineBexApplication.getApp().getUserInfo() == null ? null : MineBexApplication.getApp().getUserInfo().mEmail;
		if (!TextUtils.isEmpty(email)) {
			int at = email.indexOf('@');
			// Needs at least one character both before and after the first '@'; otherwise nothing
			// opens.
			if (at > 0 && at < email.length() - 1) {
				String host = email.substring(at + 1);
				String url = "http://";
				// "mail" found anywhere in the host, even inside a longer word, keeps the host as
				// is; otherwise "mail." is put in front.
				if (host.contains("mail")) {
					url += host;
				} else {
					url += ("mail." + host);
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(url));
				// resolveActivity returns null when no installed app handles the URL, so the
				// in-app web view is the fallback.
				if (intent.resolveActivity(activity.getPackageManager()) != null) {
					IntentUtils.startActivity(activity, intent);
				} else {
					Intent intent1 = new Intent(activity, WebViewActivity.class);
					intent1.putExtra("url", url);
					IntentUtils.startActivity(activity, intent1);
				}
			}
		}
	}
}
