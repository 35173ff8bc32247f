package com.valsaro.minebex.oversea.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriHelper;

public final class OverseaNavigator extends PageNavigator {

	public static void openPage(Activity activity, int itemId) {
		PageNavigator.openProductDetail(activity, itemId, 0);
	}

    /**
     * Passes planType through the long openProductDetail overload, filling every other option with
     * null, false, 0 or -1.
     */
    public static void openPageWithExtra(Activity activity, int itemId, int planType) {
        openProductDetail(activity, itemId, 0, null, false, null,
                null, planType, -1, null);
    }

	public static void openBrandShow(Activity activity, int brandId) {
		HBRouter.open(activity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", brandId, 0));
	}

	/**
	 * A non-empty mMainUrl takes precedence: the show opens as a web page titled mTitle, and the
	 * brand-show route is skipped. Otherwise the whole info object travels serialized in the
	 * bundle. cent goes into the route through %f, so 1.5 becomes "1.500000".
	 */
	public static void openMartShow(Activity activity, OverseaMartShow info,float cent) {
		if (!TextUtils.isEmpty(info.mMainUrl)) {
			Bundle bundle = new Bundle();
			bundle.putString("title",info.mTitle);
			bundle.putString("url", info.mMainUrl);
            HBRouter.open(activity, "minebex://bb/base/webview", bundle);
			return;
		}
		
		Bundle b = new Bundle();
		b.putSerializable("oversea_info", info);
		HBRouter.open(activity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d&cent=%f", info.mEId, 0,cent), b);
	}

	public static void openWebView(Activity activity, String url) {
	    Bundle bundle = new Bundle();
	    bundle.putString("url", url);
	    HBRouter.open(activity, "minebex://bb/base/webview", bundle);
	}

	public static Intent getMyCollectionIntent() {
		String scheme = "minebex://my_collection";
		return UriHelper.createViewIntent(scheme);
	}

	/**
	 * When there is no session, it shows a short toast, starts the login page and returns true, so
	 * callers should stop there. It returns false when a session exists.
	 */
	public static boolean checkLoginOrRedirect(Activity activity) {
		if (!UserSessionManager.hasSession()) {
			ToastUtils.showShortToast("请先登录");
			Intent intent = UriHelper.createViewIntent("minebex://login");
			startActivityWithAnim2(activity, intent);
			return true;
		}
		return false;
	}

    /**
     * Starts the path intent with extra "tab" set to 0, using the same transition animation as the
     * login redirect.
     */
    public static void openMainTab(Activity activity) {
        Intent intent = createPathIntent((Context) activity);
        intent.putExtra("tab", 0);
        startActivityWithAnim2(activity, intent);
    }

}
