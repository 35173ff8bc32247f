package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.activity.HomeActivity;

/**
 * Starts the activities callers ask for. A context that is not an Activity starts the intent in a
 * new task.
 */
public class IntentUtils {

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Fragment fragment, Intent intent) {
        fragment.startActivity(intent);
    }

    public static void start(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void startIntent(Context context, Intent intent) {
        startActivity(context, intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        startActivityForResult(activity, intent, requestCode);
    }

    public static void startForResult(Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(fragment, intent, requestCode);
    }

    /** The login screen that the route bb/user/login opens. */
    public static Intent getLoginIntent(Context context) {
        return ChannelUtils.createIntent("minebex://bb/user/login");
    }

    /** The home screen, closing the screens above it. */
    public static Intent getHomeIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /** Back to the home screen, closing the screens above it. */
    public static void startHome(Context context) {
        startActivity(context, getHomeIntent(context));
    }

    public static void goHome(Context context) {
        startHome(context);
    }

    /** Starts the intent with no transition animation. */
    public static void startActivityNoAnimation(Activity activity, Intent intent) {
        startActivity(activity, intent);
        activity.overridePendingTransition(0, 0);
    }
}
