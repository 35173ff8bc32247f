/*
 * Static helpers that open group-buying screens through router URIs or by starting intents on an
 * Activity. startActivityWithAnim goes through startActivitySafely, so a failed launch is caught
 * and reported as an analytics event before the slide-in transition is applied.
 */
package com.valsaro.minebex.pintuan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriRouter;
import com.umeng.analytics.MobclickAgent;

/**
 * 拼团页面路由
 * 
 */
public class PintuanNavigator {

	/**
	 * 启动商品详情页
	 * 
	 * @param itemId
	 *            商品id
	 */
	public static void openItemDetail(Activity activity, int itemId) {
		IntentHelper.jumpToItemDetail(activity, itemId, 0);
	}

	/**
	 * 进登录页的跳转意图
	 */
	public static Intent loginIntent(Context ctx) {
		// The context argument is unused here and in webviewIntent, because the intent comes only
		// from the URI.
		return UriRouter.createViewIntent("minebex://login");
	}

	/**
	 * 打开浏览器的跳转意图
	 */
	public static Intent webviewIntent(Context ctx) {
		return UriRouter.createViewIntent("minebex://webview");
	}

	/**
	 * 检查登录状态
	 * @return 未登录时，跳转到登录
	 */
	public static boolean checkLogin(Activity activity) {
		// The result is true when the user is not logged in and the login screen was opened, so
		// callers should stop when it is true.
		boolean needLogin = false;
		if (!UserManager.isLoggedIn()) {
			ToastUtils.showToast("请先登录");
			PintuanNavigator.startActivityWithAnim(activity,
					PintuanNavigator.loginIntent(activity));
			needLogin = true;
		}
		return needLogin;
	}



	/**
	 * 启动拼团搜索页
	 */
	public static void openCategorySearch(Activity activity) {
		HBRouter.open(activity ,"minebex://bb/search/pintuan_category");
	}

    /**
     * 有跳转动画的startActivity
     */
    public static void startActivityWithAnim(Activity context, Intent intent) {
        startActivitySafely(context, intent, -1);
        // The transition is applied even if the launch above failed.
        context.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

	/**
	 * 启动Activity，失败时上报统计事件
	 */
	public static void startActivitySafely(Activity context, Intent intent, int requestCode) {
		try {
			// A negative requestCode such as -1 delivers no result, so this acts like
			// startActivity.
			context.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(context, "kActivityNotFoundException", "Exception : " + intent.toString());
		}
	}
}
