/*
 * Tears down a bound WebView. bindWebView must be called before destroy. destroy detaches the
 * clients and stops loading, then posts to the view's own handler, at the front of its queue, a
 * task that hides the view, loads about:blank, destroys it and drops the references. Below API 19
 * a WebViewHandler is also created. It reads the view's internal private handler by reflection,
 * forwards messages to it until released, and has two message ids purged from it during destroy.
 */
package com.valsaro.minebex.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;

/**
 * 自动清理webview。防止内存泄露。
 */
public final class WebViewCleaner {

	/**
	 * Set by bindWebView and cleared inside the posted task.
	 */
	WebView webView;
	WebViewHandler handler;

	public final void bindWebView(WebView webView) {
		this.webView = webView;

		// Only created below API 19; at 19 and above handler stays null and the release steps are
		// skipped.
		if (Build.VERSION.SDK_INT < 19) {// 4.4以下， 清除WebViewClassic的leak
			handler = new WebViewHandler(webView);
		}
	}

	public final void destroy() {
		if (webView == null) {
			return;
		}

		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.stopLoading();
		// A view with no handler gets only the steps above, and its reference is kept.
		if (webView.getHandler() != null) {
			// Front of the queue, so teardown runs before messages already pending for the view.
			webView.getHandler().postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					try {
						webView.setVisibility(View.GONE);
						webView.loadUrl("about:blank");
						webView.destroy();
						if (handler != null) {
							// Once released, dispatchMessage stops forwarding to the internal
							// handler.
							handler.released = true;
							if (handler.privateHandler != null) {// 释放指位
								// Drops any pending messages with these two ids from the internal
								// handler.
								handler.privateHandler.removeMessages(UPDATE_TEXT_SELECTION_MSG_ID);
								handler.privateHandler.removeMessages(SCROLL_SAVE_TEXT_BUFFER);
							}
							handler = null;
						}
						// Any exception in the steps above skips this, so the reference can
						// remain.
						webView = null;
					} catch (Exception e) {// 防止destroy时出异常
					}
				}
			});
		}
	}

	/**
	 * The constructor fetches mProvider from the WebView and then mPrivateHandler from it. Any
	 * failure leaves privateHandler null.
	 */
	static final class WebViewHandler extends Handler {

		private Handler privateHandler;
		private boolean released = false;

		WebViewHandler(WebView webView) {
			try {
				Field fieldObj = webView.getClass().getDeclaredField("mProvider");
				if (fieldObj == null) {
					return;
				}
				fieldObj.setAccessible(true);
				Object provider = fieldObj.get(webView);
				if (provider == null) {
					return;
				}

				Field handlerField4Provider = provider.getClass().getDeclaredField(
						"mPrivateHandler");
				if (handlerField4Provider == null) {
					return;
				}
				handlerField4Provider.setAccessible(true);
				privateHandler = (Handler) handlerField4Provider.get(provider);
			} catch (Exception ex) {
			}
		}

		@Override
		public void dispatchMessage(Message msg) {
			// Exceptions from forwarding are swallowed, including the one thrown when
			// privateHandler is null.
			if (!released) {
				try {
					privateHandler.dispatchMessage(msg);
				} catch (Exception ex) {
				}
			}
		}
	};

	/**
	 * Message ids removed from the internal handler during destroy.
	 */
	final static private int UPDATE_TEXT_SELECTION_MSG_ID = 105;
	final static private int SCROLL_SAVE_TEXT_BUFFER = 107;
}
