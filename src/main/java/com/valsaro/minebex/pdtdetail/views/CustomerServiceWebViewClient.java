/*
 * Intercepts every page navigation in PdtWebView and routes it in-app instead of loading it in the
 * view. Customer service links go to CustomerServiceOpener on the UI thread, and chat links
 * require a session. Other links go to HBRouter first, then to UrlRouter.
 */
package com.valsaro.minebex.pdtdetail.views;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;

class CustomerServiceWebViewClient extends WebViewClient {

	final PdtWebView pdtWebView;

	CustomerServiceWebViewClient(PdtWebView customerServiceWebView) {
		this.pdtWebView = customerServiceWebView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		try {
			Uri u = Uri.parse(url);
			if (TextUtils.equals(u.getScheme(), "minebex") && "customerService".equals(u.getQueryParameter("target"))) {
				String urlEncoded = u.getQueryParameter("url");
				// The service URL gets the item id and page type appended as query parameters.
				String targetUrl = urlEncoded + "?iid=" + pdtWebView.itemId + "&type=" + pdtWebView.pageType;
				pdtWebView.activity.runOnUiThread(new CustomerServiceOpener(this, targetUrl));
				return true;
			} else if (url.startsWith("minebex://bb/im/newchat")) {
				// Chat links without a session go to login instead. With a session they fall
				// through to HBRouter.
				if (!UserSessionManager.hasSession()) {
					ToastUtils.showShortToastRes(R.string.tips_login_first);
					HBRouter.open(pdtWebView.activity, "minebex://bb/user/login");
					return true;
				}
			}

			if (HBRouter.open(pdtWebView.activity, url)) {
				Logger.info("HBRouter", "Hit Directly Open url = " + url);
				return true;
			}
			Logger.debug("ExposeDetailWebView", "shouldOverrideUrlLoading url :" + url);
			UrlRouter urlHandler = new UrlRouter();
			if (urlHandler.canHandle(url)) {
				urlHandler.route(url, pdtWebView.activity);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// True is returned on every path, including exceptions and unhandled URLs, so the web view
		// itself never navigates.
		return true;
	}
}
