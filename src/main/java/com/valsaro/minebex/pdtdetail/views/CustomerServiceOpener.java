/*
 * Opens the in-app customer service page for the product shown in a PdtWebView, or shows a login
 * prompt and the login page when there is no session. CustomerServiceWebViewClient posts it to the
 * UI thread, and it reads the item id and activity through that client.
 */
package com.valsaro.minebex.pdtdetail.views;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class CustomerServiceOpener implements Runnable {

	private CustomerServiceWebViewClient client;
	private String url;

	CustomerServiceOpener(CustomerServiceWebViewClient client, String url) {
		this.client = client;
		this.url = url;
	}

	@Override
	public final void run() {
		if (UserSessionManager.hasSession()) {
			String targetUrl = url;
			try {
				// Encoding keeps the target's own query inside the url parameter. If encoding
				// fails, the raw URL is used.
				targetUrl = URLEncoder.encode(targetUrl, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			targetUrl = "minebex://bb/base/customer?url="
					+ targetUrl + "&iid=" + client.pdtWebView.itemId + "&title="
					+ client.pdtWebView.activity.getString(R.string.my_custom_service)
					+ "&display_share=" + false;
			HBRouter.open(client.pdtWebView.getContext(), targetUrl);
		} else {
			ToastUtils.showShortToastRes(R.string.tips_login_first);
			HBRouter.open(client.pdtWebView.activity, "minebex://bb/user/login");
		}
	}
}
