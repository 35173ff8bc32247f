/*
 * Sends the user to the login screen when no session exists, and starts activities with a slide-in
 * transition. checkLogin goes through startActivityWithAnim, which calls startActivitySafely, so a
 * failed launch is only printed and the transition is still applied afterwards.
 */
package com.valsaro.minebex.pintuan.utils;

import android.app.Activity;
import android.content.Intent;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.pintuan.R;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriHelper;

/**
 * 模块页面跳转工具
 */
public final class ActivityJumper {

    /**
     * 检查是否已登录,如果未登录,则登录
     */
    public static boolean checkLogin(Activity activity) {
        // Returns true when it had to redirect, so callers read true as "not logged in, stop
        // here"; false means a session already exists.
        if (!UserSessionManager.hasSession()) {
            ToastUtils.showShortToast("请先登录");
            startActivityWithAnim(activity, UriHelper.createViewIntent("minebex://login"));
            return true;

        } else {
            return false;
        }
    }

    public static void startActivityWithAnim(Activity activity, Intent intent) {
        // A request code of -1 means no result is delivered back, so this acts like a plain start.
        startActivitySafely(activity, intent, -1);
        // Called after the start so the animation applies to the transition that was just begun.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    private static void startActivitySafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // A failure, such as no activity matching the intent, is only printed; the caller gets
            // no signal.
            e.printStackTrace();
        }
    }

}
