/*
 * Stops an action when no user session exists: it shows a toast, opens the login page and returns
 * true so the caller can bail out; with a session it does nothing and returns false.
 */
package com.valsaro.minebex.beiji.common.format;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriHelper;

/** 共享逻辑：未登录拦截；需要登录时使用 */
public final class LoginGuard {

    public static boolean interceptIfNotLogin(Activity activity) {
        if (!UserSessionManager.hasSession()) {
            ToastUtils.showShortToast("请先登录");
            Intent intent = UriHelper.createViewIntent("minebex://login");
            try {
                // A negative request code makes startActivityForResult deliver no result, so this
                // acts like a plain startActivity.
                activity.startActivityForResult(intent, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The transition is applied even when starting the login page threw.
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
            return true;
        }
        return false;
    }
}
