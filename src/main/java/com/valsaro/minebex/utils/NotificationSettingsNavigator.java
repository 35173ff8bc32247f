/*
 * Opens the system page where the user can change this app's notification settings, picking the
 * intent by Android version. O and later use the official app-notification action with the package
 * extra. API 21 to 25 use the same action with "app_package" and "app_uid" extras. Older versions
 * open the app-details page. Every path starts the intent for result with request code 1001, from
 * the fragment if given or else the activity, and ignores ActivityNotFoundException.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.AppGlobals;

/**
 * 跳转系统设置页面到通知设置页面的工具类
 */
public final class NotificationSettingsNavigator {
    /** 跳转系统设置页面到通知设置页面 根据不同版本号进行相应的跳转 */
    public static void openNotificationSettings(Fragment fragment, Activity activity) {

        // The checks run from newest to oldest, so exactly one branch runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android O 以及以后的版本
            openAppNotificationSettings(fragment, activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0以上 到 android O 以下版本
            openLegacyNotificationSettings(fragment, activity);
        } else {
            // api < 5.0 直接跳到App详情页
            openAppDetailSettings(fragment, activity);
        }
    }

    /** 应用通知设置 */
    private static void openAppNotificationSettings(Fragment fragment, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // On O and later the settings page reads the package from EXTRA_APP_PACKAGE.
        intent.putExtra(
                Settings.EXTRA_APP_PACKAGE, AppGlobals.getApplication().getPackageName());
        try {
            if (fragment != null) {
                // Request code 1001 lets the caller's onActivityResult tell this return apart. The
                // fragment is preferred so its own onActivityResult receives the result.
                fragment.startActivityForResult(intent, 1001);
            } else {
                if (activity != null) {
                    activity.startActivityForResult(intent, 1001);
                }
            }
        } catch (ActivityNotFoundException ignored) {

        }
    }

    /** 传统通知设置 api5.0 到 android O 以下 */
    private static void openLegacyNotificationSettings(Fragment fragment, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The extras "app_package" and "app_uid" carry the package and uid to the settings page on
        // these versions.
        intent.putExtra("app_package", AppGlobals.getApplication().getPackageName());
        intent.putExtra("app_uid", AppGlobals.getApplication().getApplicationInfo().uid);
        // 5.0-7.1 之间
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, 1001);
            } else {
                if (activity != null) {
                    activity.startActivityForResult(intent, 1001);
                }
            }
        } catch (ActivityNotFoundException ignored) {

        }
    }

    /** 应用详情页 */
    private static void openAppDetailSettings(Fragment fragment, Activity activity) {
        Intent localIntent = new Intent();
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI names which app's detail page to open.
        localIntent.setData(
                Uri.fromParts("package", AppGlobals.getApplication().getPackageName(), null));

        try {
            if (fragment != null) {
                fragment.startActivityForResult(localIntent, 1001);
            } else {
                // When both fragment and activity are null, nothing is started.
                if (activity != null) {
                    activity.startActivityForResult(localIntent, 1001);
                }
            }
        } catch (ActivityNotFoundException ignored) {

        }
    }
}
