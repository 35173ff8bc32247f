package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.base.AnimationResources;
import com.valsaro.minebex.module.c2c.bean.Literal;

import java.util.List;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.module.oversea.model.OverseaItem;
import com.valsaro.minebex.utils.alarmmannager.alarm.PushNotificationInvoke;

/**
 * Toast工具类，用于显示Toast信息。
 */
public class ToastUtils {
    /**
     * One Toast shared by all calls, so a new message replaces the visible one instead of queueing
     * behind it.
     */
    private static Toast toast = null;

    /**
     * Empty or null text is ignored. Exceptions, such as calling from a thread without a Looper,
     * are only printed.
     */
    public static void showShortToast(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            if (toast == null) {
                // Gravity is set only on creation; a reused toast keeps the centred position.
                toast = Toast.makeText(AppGlobals.getApplication(), null, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText(text);
            } else {
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setText(text);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            if (toast == null) {
                toast = Toast.makeText(AppGlobals.getApplication(), null, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText(text);
            } else {
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setText(text);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToastRes(int resId) {
        Context context = AppGlobals.getApplication();
        // An unknown resId throws here, outside the try.
        CharSequence string = context.getResources().getText(resId);
        showLongToast(string);
    }

    public static void showToast(CharSequence text) {
        showShortToast(text);
    }

    public static void showToast(int resId) {
        showShortToastRes(resId);
    }

    public static void showToast(Context context, CharSequence text) {
        showShortToast(text);
    }

    public static void show(CharSequence text) {
        showShortToast(text);
    }

    public static void show(int resId) {
        showShortToastRes(resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        showShortToast(text);
    }

    public static void showShortToastRes(int resId) {
        showShortToast(AppGlobals.getApplication().getResources().getText(resId));
    }

    public static void showToastRes(int resId) {
        showShortToastRes(resId);
    }

    public static void showToastById(int resId) {
        showShortToastRes(resId);
    }

    public static void showToastResource(int resId) {
        showShortToastRes(resId);
    }

    public static void showResToast(int resId) {
        showShortToastRes(resId);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A postal code is six digits. */
    public static boolean isValidZipCode(String zip) {
        return zip != null && zip.matches("\\d{6}");
    }

    /** The tag FragmentPagerAdapter gives the fragment with this id in the pager. */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /** a / unit with len decimals, see {@link AppUtils3#formatDecimal(int, int, int)}. */
    public static String formatDecimal(int a, int unit, int len) {
        return AppUtils3.formatDecimal(a, unit, len);
    }

    public static void showText(CharSequence text) {
        showShortToast(text);
    }

    public static void closeToast() {
        cancelToast();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            // Cleared so the next show builds a fresh Toast.
            toast = null;
        }
    }

    /** The push tag this install registers under: its market channel. */
    public static String getPushTag() {
        return DeviceInfo.getMarket();
    }

    /**
     * Posts the reminder for a watched item as a system notification with the item's title; a tap
     * opens the app.
     */
    public static void showRemindNotification(Context context, OverseaItem item) {
        NotificationModel notification = new NotificationModel();
        notification.title = item.mTitle;
        PushNotificationInvoke.showNotification(context, notification);
    }

    /**
     * In-place, stable sort of the @ literals by descending name length, so a longer nick is matched
     * before a shorter one it contains. A pair where either name is empty is never swapped.
     */
    public static void sortLiterals(List<Literal> literals) {
        for (int i = 0; i < literals.size(); i++) {
            for (int k = 0; k < literals.size() - i - 1; k++) {
                if (!TextUtils.isEmpty(literals.get(k).mName) && !TextUtils.isEmpty(literals.get(k + 1).mName)
                        && literals.get(k).mName.length() < literals.get(k + 1).mName.length()) {
                    Literal tmp = literals.get(k);
                    literals.set(k, literals.get(k + 1));
                    literals.set(k + 1, tmp);
                }
            }
        }
    }

    /**
     * Longest side of the screen in pixels, the largest size a picture is ever shown at; picture
     * editing decodes within a share of it.
     */
    public static int getMaxImageSize() {
        DisplayMetrics metrics = AppGlobals.getApplication().getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** Runs in the owning screen once an ad click has opened its target: the page slides in from the left. */
    public static void onAdJumped(Activity activity) {
        activity.overridePendingTransition(AnimationResources.TransitionAnimations.push_left_in, AnimationResources.TransitionAnimations.hold);
    }

    /** Shown in the owning screen when an ad or banner click could not open its target. */
    public static void showJumpFailed(Context context) {
        showToast(context, "跳转失败");
    }
}
