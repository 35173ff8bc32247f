package com.valsaro.minebex.trade.tradeutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.utils.PageNavigator;

public final class TradeRouter {

    /**
     * inMainToIndex goes into the "tab" extra; ShowCouponFragment passes 0.
     */
    public static void openMainTab(Activity activity, int inMainToIndex) {
        Intent intent = new Intent();
        intent.setClass(activity, HBRouter.getActivityName("minebex://"+ AppConstants.martShowUrl));
        intent.putExtra("tab", inMainToIndex);
        PageNavigator.startActivityWithAnim2(activity, intent);
    }

    /**
     * 图片细查
     */
    public static Intent imageCheckIntent(Context context) {
        Intent intent = new Intent();
        String router = HBRouter.URL_SCHEME + "://bb/base/image_check";
        // getActivityName resolves the route to the class name that setClass needs; the caller
        // adds extras such as a rule page's url and title.
        intent.setClass(context, HBRouter.getActivityName(router));
        return intent;
    }

    /**
     * 登录
     */
    public static Intent loginIntent(Context context) {
        Intent intent = new Intent();
        String router = HBRouter.URL_SCHEME + "://bb/user/login";
        intent.setClass(context, HBRouter.getActivityName(router));
        return intent;
    }

    /**
     * C2C消息页面
     */
    public static Intent c2cMessageIntent(Context context) {
        Intent intent = new Intent();
        String router = HBRouter.URL_SCHEME + "://bb/c2c/message";
        intent.setClass(context, HBRouter.getActivityName(router));
        return intent;
    }

    /**
     * webview
     */
    public static Intent webViewIntent(Context context) {
        Intent intent = new Intent();
        String router = HBRouter.URL_SCHEME + "://bb/base/webview";
        intent.setClass(context, HBRouter.getActivityName(router));
        return intent;
    }

    /**
     * 主页
     */
    public static Intent mainTabIntent(Context context) {
        Intent intent = new Intent();
        // Same target as openMainTab, but without a tab extra and without starting the activity.
        intent.setClass(context, HBRouter.getActivityName("minebex://"+ AppConstants.martShowUrl));
        return intent;
    }

    /**
     * pay
     */
    public static Intent payIntent(Context context) {
        Intent intent = new Intent();
        String router = HBRouter.URL_SCHEME + "://bb/trade/pay";
        intent.setClass(context, HBRouter.getActivityName(router));
        return intent;
    }

    /**
     * 绑定手机
     */
    public static Intent bindPhoneIntent(Context context) {
        Intent intent = new Intent();
        String router = HBRouter.URL_SCHEME + "://bb/base/bind_phone";
        intent.setClass(context, HBRouter.getActivityName(router));
        return intent;
    }
}
