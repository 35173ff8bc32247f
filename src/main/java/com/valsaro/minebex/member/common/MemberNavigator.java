package com.valsaro.minebex.member.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.member.util.AddressNavigator;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * 会员模块页面跳转：打开页面带从右侧进入的动画，关闭页面带向右退出的动画
 */
public class MemberNavigator extends IntentHelper {

    public static void start(Activity activity, Intent intent) {
        startActivityAnimFromLeft(activity, intent);
    }

    public static void startIntent(Activity activity, Intent intent) {
        startActivityAnimFromLeft(activity, intent);
    }

    public static void startFromActivity(Activity activity, Intent intent) {
        startActivityAnimFromLeft(activity, intent);
    }

    public static void navigate(Activity activity, Intent intent) {
        startActivityAnimFromLeft(activity, intent);
    }

    public static void openIntent(Activity activity, Intent intent) {
        startActivityAnimFromLeft(activity, intent);
    }

    public static void startFromFragment(Fragment fragment, Intent intent) {
        startActivityAnimFromLeft(fragment, intent);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        startActivityForResultAnimFromLeft(activity, intent, requestCode);
    }

    public static void startWebActivity(Activity activity, Intent intent) {
        startWebViewActivity(activity, intent);
    }

    public static void finish(Activity activity) {
        finishActivityAnimToRight(activity);
    }

    public static void finishActivity(Activity activity) {
        finishActivityAnimToRight(activity);
    }

    public static void closeActivity(Activity activity) {
        finishActivityAnimToRight(activity);
    }

    /**
     * 登录或注册完成，关闭登录页
     */
    public static void finishLogin(Activity activity) {
        finishActivityAnimToRight(activity);
    }

    /**
     * 放弃登录，关闭登录页
     */
    public static void exitLogin(Activity activity) {
        finishActivityAnimToRight(activity);
    }

    /**
     * 收货地址列表
     */
    public static void openAddressList(Activity activity) {
        AddressNavigator.openAddress(activity);
    }

    /**
     * 修改支付密码
     */
    public static void openPayPasswordModify(Activity activity) {
        HBRouter.open(activity, "minebex://bb/trade/update_paypwd");
    }

    /**
     * 系统设置中本应用的详情页
     */
    public static void openAppDetail(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        startActivity(activity, intent);
    }
}
