/*
 * Builds explicit intents for member-area screens by resolving router URLs under the app scheme to
 * activity classes, and checks login before actions. The intents carry no extras; callers add
 * those and start the activity.
 */
package com.valsaro.minebex.member.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.ToastUtils;

public final class MemberRouterIntents {

    private static final String SCHEME = HBRouter.URL_SCHEME + "://";

    public static Intent webviewIntent(Context context) {
        Intent intent = new Intent();
        // The target class is looked up from the route registry; the intent only names it.
        Class<?> clazz = HBRouter.getActivityName(SCHEME + "bb/base/webview");
        intent.setClass(context, clazz);
        return intent;
    }

    public static Intent loginIntent(Context context) {
        Intent intent = new Intent();
        Class<?> clazz = HBRouter.getActivityName(SCHEME + "bb/user/login");
        intent.setClass(context, clazz);
        return intent;
    }

    /**
     * Returns true when the user is not logged in, after showing a toast and opening the login
     * route; callers stop on true and go on with false.
     */
    public static boolean checkLogin(Activity activity) {
        if (!UserSessionManager.hasSession()) {
            ToastUtils.showShortToast("请先登录");
            HBRouter.open(activity, "minebex://bb/user/login");
            return true;
        }

        return false;
    }

    public static Intent photoProcessingIntent(Context context) {
        Intent intent = new Intent();
        Class<?> clazz = HBRouter.getActivityName(SCHEME + "bb/user/photo_processing");
        intent.setClass(context, clazz);
        return intent;
    }

    public static Intent bindPhoneIntent(Context context) {
        Intent intent = new Intent();
        Class<?> clazz = HBRouter.getActivityName(SCHEME + "bb/base/bind_phone");
        intent.setClass(context, clazz);
        return intent;
    }
}
