/*
 * A panel with a hidden WebView, a title, a description and a background. Its bottom bar reacts
 * only to taps inside a circle at the bottom middle of the screen. When setGameInfo has set status
 * 1, and the network and login checks pass, a tap starts a five-second countdown shown in the
 * title. When it ends, if the activity is not paused, the game URL is loaded into the WebView and
 * shown. Page start and finish toggle the activity's loading dialog, load errors hide the WebView
 * again, and navigations go to the app's URL router first.
 */
package com.valsaro.minebex.usertask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.tuan.support.CountDownTimer2;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.utils.NetworkTypeUtil;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;

import java.util.Map;

public final class TaskView extends RelativeLayout {

	private WebView webView;
	private ImageView background;
	private TextView titleView;
	private TextView descView;
	private RelativeLayout bottomBar;

	private int centerX;
	private int centerY;
	private int radius;

	private int status;
	private String gameUrl;
	private String title;

	Context context;

	private GestureDetector gestureDetector;

	public TaskView(Context context) {
		super(context);
		this.context = context;
		inflate(context, R.layout.task_layout, this);

		// init webview
		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(0);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebClient());

		// On API levels below 19, this removes JavaScript interfaces that the WebView on those
		// versions adds by itself.
		if (Build.VERSION.SDK_INT < 19) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		WebSettings setting = webView.getSettings();
		setting.setBuiltInZoomControls(false);
		setting.setSupportZoom(false);
		setting.setAllowFileAccess(false);
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setAllowUniversalAccessFromFileURLs(false);
		setting.setSavePassword(false);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setJavaScriptEnabled(true);
		setting.setTextSize(WebSettings.TextSize.NORMAL);
		setting.setDatabaseEnabled(true);
		setting.setDomStorageEnabled(true);

		// Page script reaches the HybridBridge object under the global name
		// WebViewJavascriptBridge.
		webView.addJavascriptInterface(new HybridBridge(webView, getContext()), "WebViewJavascriptBridge");

		try {
			if (Build.VERSION.SDK_INT >= 21) {
				setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			}
			String oldUserAgent = setting.getUserAgentString();
			// The suffix starts with a space and is appended to the default agent; app version
			// "3.2.0" adds " Hybrid/1.0.1 Minebex/3.2.0 (Android)".
			String newUserAgent = String.format(" Hybrid/1.0.1 Minebex/%s (Android)", DeviceInfo2.getVersionName(getContext()));
			setting.setUserAgentString(oldUserAgent + newUserAgent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		background = (ImageView) findViewById(R.id.iv_task_bg);
		titleView = (TextView) findViewById(R.id.tv_task_title);
		descView = (TextView) findViewById(R.id.tv_task_desc);
		bottomBar = (RelativeLayout) findViewById(R.id.rl_bottom);
		// The circle's centre is half the screen width across, at the full screen height, so only
		// its upper half is on screen. These are raw screen coordinates, matched against getRawX
		// and getRawY.
		centerX = AppUtils3.getScreenWidth(context) / 2;
		centerY = AppUtils3.getScreenHeight(context);
		radius = AppUtils3.dpToPx(context, 82f);
		gestureDetector = new GestureDetector(context, new TapListener());

		// Returning true only for an ACTION_DOWN inside the circle makes the rest of that gesture
		// come back here, so onSingleTapUp can fire. Downs elsewhere are not consumed.
		bottomBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return event.getAction() == MotionEvent.ACTION_DOWN
						&& isInCircle(event.getRawX(), event.getRawY());
			}
		});
	}

	/**
	 * Set when a countdown starts and cleared when it finishes, so taps during the countdown start
	 * no second timer.
	 */
	boolean launching = false;

	final class LaunchCountdown extends CountDownTimer2 {

		private TaskView taskView;

		public LaunchCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			taskView = TaskView.this;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The remaining time is rounded to the nearest second: 4980 ms shows 5s and 3990 ms
			// shows 4s.
			int secondsLeft = Math.round(millisUntilFinished / 1000f);
			taskView.titleView.setText("任务开启中…" + secondsLeft + "s");
		}

		@Override
		public void onFinish() {
			taskView.launching = false;
			taskView.titleView.setText(taskView.title);
			// If the context is not a BaseActivity, or it is paused, nothing loads, but launching
			// and the title are still reset.
			if (taskView.context != null && taskView.context instanceof BaseActivity
					&& !((BaseActivity) taskView.context).isPause) {
				if (TextUtils.isEmpty(taskView.gameUrl)) {
					ToastUtils.showShortToast("网络错误，开启游戏失败");
				} else {
					taskView.webView.loadUrl(taskView.gameUrl);
					taskView.webView.setVisibility(VISIBLE);
				}
			}
		}
	}

	final class TapListener extends GestureDetector.SimpleOnGestureListener {

		private TaskView taskView;

		TapListener() {
			taskView = TaskView.this;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (isInCircle(e.getRawX(), e.getRawY())) {
				// Any tap inside the circle is consumed by returning true, even when status is not
				// 1 or a countdown is already running and nothing starts.
				if (status == 1 && !launching) {
					if (!NetworkTypeUtil.isNetworkConnected(AppGlobals.getApplication())) {
						ToastUtils.showShortToast("网络错误，开启游戏失败");
						return true;
					}

					if (!UserSessionManager.hasSession()) {
						ToastUtils.showShortToast("请先登录");
						TuanNavigator.startActivityWithAnim((Activity) context, TuanNavigator.getLoginIntent(context));
						return true;
					}
					// This gives 5000 ms in total with a tick every 1000 ms; launching is set
					// right after start.
					LaunchCountdown timer = new LaunchCountdown(5000, 1000);
					timer.start();
					launching = true;
					EventTracker.getInstance().trackEvent(null, "任务入口点击", null);
				}
				return true;
			}
			return false;
		}
	}

	public boolean isInCircle(float x, float y) {
		// Squared distances are compared, so no square root is needed. With a radius of 164 px, a
		// tap 100 px left of and 120 px above the centre gives 10000 + 14400 = 24400 ≤ 26896,
		// which counts as inside.
		boolean ret = Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2) <= Math.pow(radius, 2);
		return ret;
	}

	/**
	 * An empty or null URL, title or description keeps the previous value, but the status is
	 * always replaced. Status 1 picks the colored background, and any other value picks the gray
	 * one.
	 */
	public void setGameInfo(String gameUrl, String gameTitle, String gameDesc, int gameStatus) {
		if (!TextUtils.isEmpty(gameUrl)) {
			this.gameUrl = gameUrl;
		}

		if (!TextUtils.isEmpty(gameTitle)) {
			titleView.setText(gameTitle);
			this.title = gameTitle;
		}

		if (!TextUtils.isEmpty(gameDesc)) {
			descView.setText(gameDesc);
		}
		status = gameStatus;
		if (gameStatus == 1) {
			background.setImageResource(R.drawable.taskview_bg_color);
		} else {
			background.setImageResource(R.drawable.taskview_bg_gray);
		}
	}

	/**
	 * Only a BaseActivity context shows a dialog; exceptions from showing or dismissing it are
	 * printed and swallowed.
	 */
	public void showLoading(boolean loading) {
		try {
			if (loading) {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).showLoadingDialog("加载中", false);
				}
			} else {
				if (context instanceof BaseActivity) {
					((BaseActivity) context).dismissLoadingDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyWebClient extends WebViewClient {

		private UrlRouter mHandlers;

		public MyWebClient() {
			mHandlers = UrlRouter.getInstance();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showLoading(true);

			// The exposure event is tracked only when there is a current page and its collected
			// params are not null; it records this view's gameUrl, not the loaded url.
			PageInfo pageInfo = PageInfoManager.getInstance().currentPage;
			if (null == pageInfo || null == pageInfo.collectParams()) {
				return;
			}
			Map<String, Object> params = pageInfo.collectParams();
			params.put("e_name", "浮层曝光");
			params.put("url", gameUrl);
			AnalyseManager.getAnalyser().trackEvent("float_start", params);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			showLoading(false);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			// Only a visible WebView, meaning a game was launched, gets the toast and is hidden;
			// an error while hidden only dismisses the loading dialog.
			if (webView.getVisibility() == View.VISIBLE) {
				ToastUtils.showShortToast("网络错误，开启游戏失败");
				webView.loadUrl("");
				webView.setVisibility(View.GONE);
			}
			showLoading(false);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// The int-code overload is the older callback; it handles errors the same way as the
			// WebResourceRequest one.
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (webView.getVisibility() == View.VISIBLE) {
				ToastUtils.showShortToast("网络错误，开启游戏失败");
				webView.loadUrl("");
				webView.setVisibility(View.GONE);
			}
			showLoading(false);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// If the router handles the URL it returns true, and the WebView does not load it;
			// otherwise the default handling applies.
			if (mHandlers.route(url, context, webView, new Handler())) {
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
