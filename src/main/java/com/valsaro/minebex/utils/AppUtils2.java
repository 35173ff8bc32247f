/*
 * Collects static helpers used across the app: screen size reads, format checks for emails, phone
 * numbers and digit strings, a signed login-trust URL, update checks, host matching, a remembered
 * list of login names, logout clean-up, an age-based bonus lookup and a floating debug log window.
 * Logout is the widest path. It reports the event while the user is still known, then wipes local
 * data, sessions, caches and cookies, and last broadcasts the logout and routes a notice-clearing
 * action. The float window helper builds its views once and returns runnable tasks that the caller
 * triggers to show, hide or refresh it.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.UpdateListener;
import com.valsaro.android.update.model.UpdateResponse;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.baby.BabyProfileHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.module.member.VerifiedStatusHelper;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.push.PushSettings;
import com.valsaro.minebex.utils.alarmmannager.notification.AlarmUtils;
import com.valsaro.minebex.utils.update.AutoUpdateService;
import com.valsaro.minebex.vipinfo.VipInfoManager;
import com.valsaro.im.xmppsdk.db.DBHelper;
import com.valsaro.im.xmppsdk.util.IMPreferencesUtil;
import com.minebex.common.analyse.AnalyseManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public final class AppUtils2 extends AppUtils3 {

    /**
     * Returns the display width in pixels. A null context yields 0 rather than throwing.
     */
    public static int getScreenWidth4(Context context) {
        if (context == null) return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Same as the width helper but for height, and also 0 when the context is null.
     */
    public static int getScreenHeight3(Context context) {
        if (context == null) return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 判断邮箱是否合法
     */
    public static boolean isValidEmail(final String email) {
        String regex = "^[_\\.0-9a-zA-Z+-]+@([0-9a-zA-Z]+[0-9a-zA-Z-]*\\.)+[a-zA-Z]{2,4}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }

    /**
     * A phone number is exactly 11 digits.
     */
    public static boolean isPhoneNumber(final String phone) {
        // matches() requires the whole string to be digits, so "12345678901" passes while 12
        // digits or "1234567890a" are rejected.
        Pattern pattern = Pattern.compile("\\d{11}");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    /**
     * 生成登录信任的地址
     */
    public static String buildTrustUrl(String destUri) {
        String tempTrustUrl = "http://api.shop.example/login/trust.html";
        try {
            RequestParams encryptRequest = new RequestParams();
            // Seconds since the epoch. The same value goes into destUri and into the signed ts
            // parameter.
            long timestamp = System.currentTimeMillis() / 1000;
            // Appends ts with "?" or "&" depending on whether destUri already has a query: "/a"
            // becomes "/a?ts=<seconds>" and "/a?x=1" becomes "/a?x=1&ts=<seconds>".
            if (destUri.contains("?")) {
                destUri = destUri + "&ts=" + String.valueOf(timestamp);
            } else {
                destUri = destUri + "?ts=" + String.valueOf(timestamp);
            }

            String sessionId = PreferenceUtils.getSecureString(AppGlobals.getApplication(), "minebex_pref_session");
            String udid = DeviceInfo2.getUdid(AppGlobals.getApplication());

            encryptRequest.addParam("ts", String.valueOf(timestamp));
            encryptRequest.addParam("t", destUri);
            encryptRequest.addParam("udid", udid);
            encryptRequest.addParam("session", sessionId);
            encryptRequest.addParam("os", "Android");
            encryptRequest.addParam("version", DeviceInfo2.getVersionName(AppGlobals.getApplication()));
            // The signature is computed over the parameters before sign itself is added, so sign
            // never covers itself. toParamString(true) is the form used for signing and
            // toParamString(false) is the form placed in the URL.
            String sign = SecurityUtils.md5(encryptRequest.toParamString(true), true);
            encryptRequest.addParam("sign", sign);

            tempTrustUrl += "?" + encryptRequest.toParamString(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempTrustUrl;
    }

    /**
     * Shows a confirmation dialog. Cancel does nothing. Upgrade shows a checking toast and calls
     * checkUpdate with toasts enabled, so the user hears the outcome.
     */
    public static void showUpgradeDialog(final Activity activity) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("温馨提醒");
        alert.setMessage("该功能需要升级后才能使用," + "是否升级?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils.showShortToast("正在检查更新...");
                checkUpdate(activity, true);
            }
        }).show();
    }

    public static void checkUpdate(final Activity activity, final boolean showToast) {
        // A global switch that turns off every update check, including the one started from the
        // upgrade dialog.
        if (Consts.updateDisabled) return;
        // Update type 0 runs the update agent in-process. Any other value hands the check to
        // AutoUpdateService.
        int updateType = ConfigManager.getInstance().getUpdateType();
        if (updateType == 0) {
            HBUpdateAgent hbUpate = HBUpdateAgent.getInstance();
            hbUpate.setUpdateListener(new UpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                    switch (updateStatus) {
                        case 0:
                        case 10:
                            // Posted sticky, so a subscriber that registers after the result
                            // arrives still receives the UpdateResponse.
                            EventBus.getDefault().postSticky(updateInfo);
                            break;
                        // Statuses 1 and -1 give feedback only when showToast is set. Statuses not
                        // listed here are ignored.
                        case 1:
                            if (showToast) ToastUtils.showShortToast("当前是最新版本");
                            break;
                        case -1:
                            if (showToast) ToastUtils.showShortToast("网络拥堵，请稍后再试");
                            break;
                    }
                }
            });
            // A user-triggered check (showToast true) calls forceUpdate, and a silent one calls
            // update.
            if (showToast) {
                hbUpate.forceUpdate();
            } else {
                hbUpate.update();
            }
        } else {
            Intent intent = new Intent(activity, AutoUpdateService.class);
            // The service reads "showtoast" to decide whether to give the same feedback.
            intent.putExtra("showtoast", showToast);
            ServiceLauncher.startService(activity, intent);
        }
    }

    /**
     * 检查url链接域名是否是本应用的域名
     */
    public static boolean isOwnHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Only the first host is a prefix test. The others need an exact match or a dot before the
        // domain, so "m.vendor.example" is accepted but "myvendor.example" is not.
        return host.startsWith("shop.inc.example") || isDomainOrSubdomain(host, "shop.example") || isDomainOrSubdomain(host, "vendor.example") || isDomainOrSubdomain(host, "vendor-cn.example");
    }

    private static boolean isDomainOrSubdomain(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * 保存登录用户的邮箱
     */
    public static void saveUserEmail(Context context, String userName) {
        // The names are stored as one semicolon-separated string.
        String bbActive = PreferenceUtils.getSecureString(context, "minebex_pref_user_email");
        String[] ss = null;
        if (!TextUtils.isEmpty(bbActive))
            ss = bbActive.split(";");
        // ss is empty when the stored value is only semicolons, such as ";;". In that case the
        // whole value is replaced by userName alone.
        if (ss == null || ss.length == 0) {
            PreferenceUtils.putSecureString(context, "minebex_pref_user_email", userName);
        } else {
            StringBuilder sb = new StringBuilder();
            boolean exist = false;
            // Rebuilds the list in its original order, adding ";" after each entry, while checking
            // whether userName is already present.
            for (String s : ss) {
                sb.append(s).append(";");
                if (TextUtils.equals(s, userName)) {
                    exist = true;
                }
            }
            String result = sb.toString();
            // With stored "a;b", userName "c" gives "a;b;c". userName "a" only drops the trailing
            // ";" to give "a;b", so no duplicate is added.
            if (!exist) {
                result += userName;
            } else {
                result = result.substring(0, result.length() - 1);
            }
            PreferenceUtils.putSecureString(context, "minebex_pref_user_email", result);
        }
    }

    /**
     * Runs last in logout, after local state is cleared. It posts LogoutEvent to EventBus
     * subscribers, updates the push token registration with false and routes the notice-clearing
     * action.
     */
    private static void resetNotifications() {
        Application context = AppGlobals.getApplication();
        EventBus.getDefault().post(new LogoutEvent());
        PushSettings.updatePushToken(context, false);
        ActionRouter.route("beibeiaction://minebex/clear_notice");
    }

    /**
     * 登出
     */
    public static void logout() {
        // Order matters here: the analytics event reads the user info and session, so it is sent
        // before those are removed below.
        Context context = AppGlobals.getApplication();
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        // With no signed-in user the logout event is not tracked, but all clean-up below still
        // runs.
        if (userInfo != null) {
            Map<String, Object> eventArgs = new HashMap<>();
            String session = PreferenceUtils.getSecureString(context, "minebex_pref_session");
            String mobile = PreferenceUtils.getSecureString(context, "user_name");
            eventArgs.put("sesson", session);
            eventArgs.put("user", mobile);
            com.valsaro.minebex.analyse.AnalyseReporter.uid = userInfo.mUId;
            AnalyseManager.getAnalyser().trackEvent("logout", eventArgs); // 发送登出消息
        }

        // 清除数据库
        DBHelper.delectAllIMData(context);
        // 关闭聊天服务
        PageNavigator.stopImService(context);
        BadgeManager.resetBadges();

        // 取消待支付提醒
        AlarmUtils.cancelUnpaidAlarm(1);

        // Removes the stored user and session, so later reads of the session preference, such as
        // in buildTrustUrl, find nothing.
        PreferenceUtils.remove2(context, "minebex_pref_user");
        PreferenceUtils.remove2(context, "minebex_pref_session");
        // 清除喜欢的信息
        CollectionCache.clearCollectionProducts(context);
        CollectionCache.clearCollectionEvents(context);
        // 清空账户信息
        UserSessionManager.clearSession();
        // 清空baby信息
        BabyProfileHelper.clearBabyProfiles();
        // 清空认证状态信息
        VerifiedStatusHelper.clearVerifiedStatus();
        // 清空im账户
        IMPreferencesUtil.clear(context);
        // vip
        VipInfoManager.getInstance().refreshVipInfo(1);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10092);
        // The sync manager instance is created before CookieManager is used. removeAllCookie then
        // drops every WebView cookie.
        CookieSyncManager.createInstance(AppGlobals.getApplication());
        CookieManager.getInstance().removeAllCookie();
        resetNotifications();
    }

    @Deprecated
    public static int getAgeBonus (int source, long birthday) {
        // Server time in seconds, so birthday is expected in epoch seconds too.
        long now = TimeUtils.getServerTimeMillis() / 1000;
        // Whole years by integer division with 365-day years. A birthday 800 days ago gives age 2.
        long age = (now - birthday) / 365 / (24 * 3600);
        int bonusId = 0;

        // Age 0 (under one year) and ages 30 and above match no range and keep bonusId 0.
        if (age > 0 && age <= 1) {
            if (source == 1) {
                bonusId = 1;
            } else if (source == 2) {
                bonusId = 6;
            }
        } else if (age > 1 && age < 3) {
            if (source == 1) {
                bonusId = 2;
            } else if (source == 2) {
                bonusId = 7;
            }
        } else if (age >= 3 && age < 6) {
            if (source == 1) {
                bonusId = 3;
            } else if (source == 2) {
                bonusId = 8;
            }
        } else if (age >= 6 && age < 9) {
            if (source == 1) {
                bonusId = 4;
            } else if (source == 2) {
                bonusId = 9;
            }
        } else if (age >= 9 && age <= 12) {
            if (source == 1) {
                bonusId = 11;
            } else if (source == 2) {
                bonusId = 12;
            }
        } else if (age >= 12 && age < 30) {
            if (source == 1) {
                bonusId = 5;
            } else if (source == 2) {
                bonusId = 15;
            }
        }

        // Source 3 overrides the age lookup and always yields 20. Sources other than 1, 2 and 3
        // yield 0.
        if (source == 3) {
            bonusId = 20;
        }
        return bonusId;
    }

    /**
     * 创建一个用于展示调试日志的窗口，只有一个滚动显示日志的scrollView
     */
    public static ParamTask[] createFloatWindow(final Application context) {
        // Index 0 shows the window, index 1 hides it and index 2 appends queued log lines. The
        // caller decides when each one runs.
        ParamTask[] tasks = new ParamTask[3];
        final WindowManager windowManager = (WindowManager) context.getSystemService(Application.WINDOW_SERVICE);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // TYPE_PHONE draws above other apps, and FLAG_NOT_FOCUSABLE keeps key input going to the
        // window beneath.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = 100;
        layoutParams.y = 100;
        // The window is two fifths of the screen height and four fifths of its width. On a
        // 1080x1920 screen, 1920/5=384<<1 gives 768 and 1080/5=216<<2 gives 864.
        final int windowHeight = (context.getResources().getDisplayMetrics().heightPixels / 5) << 1;
        layoutParams.width = (context.getResources().getDisplayMetrics().widthPixels / 5) << 2;
        layoutParams.height = windowHeight;
        final LinearLayout floatLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_float_window, null);
        // layoutParams is shared by these tasks and by the listeners below. Position and height
        // changes made while dragging or minimising therefore carry over when the window is added
        // again.
        tasks[0] = new ParamTask() {
            @Override
            public void run() {
                windowManager.addView(floatLayout, layoutParams);
            }
        };

        tasks[1] = new ParamTask() {
            @Override
            public void run() {
                // removeView throws when the view is not attached, for example after the close
                // button already removed it. That exception is ignored here.
                try {
                    windowManager.removeView(floatLayout);
                } catch (Exception e) {
                }
            }
        };
        final ImageView iv = (ImageView) floatLayout.findViewById(R.id.img_float_window);
        final TextView tv = (TextView) floatLayout.findViewById(R.id.tv);
        final ScrollView scrollView = (ScrollView) floatLayout.findViewById(R.id.scroller);

        final View close = floatLayout.findViewById(R.id.close);
        final View minimise = floatLayout.findViewById(R.id.minimise);
        View copy = floatLayout.findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(v.getContext(), tv.getText().toString(), "message");
                ToastUtils.showShortToastRes(R.string.copy_done);
            }
        });

        // Collapsing hides the log and close button and shrinks the window to the handle image's
        // height. Expanding restores windowHeight, and updateViewLayout applies the changed
        // params.
        minimise.setOnClickListener(v -> {
            if (scrollView.getVisibility() == View.VISIBLE) {
                scrollView.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                layoutParams.height = iv.getHeight();
            } else {
                scrollView.setVisibility(View.VISIBLE);
                close.setVisibility(View.VISIBLE);
                layoutParams.height = windowHeight;
            }
            windowManager.updateViewLayout(floatLayout, layoutParams);
        });

        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Centres the handle image under the finger, lifted a further 25 px. Returning
                // false lets the click listener still receive the tap.
                layoutParams.x = (int) event.getRawX() - iv.getMeasuredWidth() / 2;
                layoutParams.y = (int) event.getRawY() - iv.getMeasuredHeight() / 2 - 25;
                windowManager.updateViewLayout(floatLayout, layoutParams);
                return false;
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            private int count = 1;

            @Override
            public void onClick(View v) {
            }
        });

        // The log task writes to this layout's tv and scrollView, so it is built from these same
        // views.
        tasks[2] = new FloatWindowLogTask(tv, scrollView);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing takes two steps. A tap while the log has text clears it; a tap on an
                // empty log removes the window and detaches the analyser's report listener.
                if (tv.getText() != null && tv.getText().length() > 0) {
                    tv.setText(null);
                } else {
                    windowManager.removeView(floatLayout);
                    ((AnalyseManager) AnalyseManager.getAnalyser()).setReportListener(null);
                }
            }
        });
        return tasks;
    }

    /**
     * 判断一个字符串是否全部由数字组成
     */
    public static boolean isDigitsOnly(String str) {
        // Requires at least one character, so "" returns false. Here \d matches only the ASCII
        // digits 0-9.
        return Pattern.compile("\\d+").matcher(str).matches();
    }
}
