/*
 * Static helpers for the member screens: regex or length checks of user input, masking of phone
 * numbers and emails for display, a signed trust URL built from the stored session and device
 * data, a month-range check on a server date, a semicolon-joined email list in secure preferences,
 * logout teardown, and hiding the keyboard. getSavedEmails and saveUserEmail share the
 * "minebex_pref_user_email" key. Logout reads the session and user name before it removes them,
 * and it finishes by calling clearUserState.
 */
package com.valsaro.minebex.member.common;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.analyse.AnalyseConfig;
import com.valsaro.minebex.baby.BabyProfileHelper;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.module.member.VerifiedStatusHelper;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.push.PushSettings;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.notification.AlarmUtils;
import com.valsaro.minebex.vipinfo.VipInfoManager;
import com.valsaro.im.xmppsdk.db.DBHelper;
import com.valsaro.im.xmppsdk.util.IMPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MemberUtils extends AppUtils3 {

    public static int getScreenWidth2(Context context) {
        // A null context gives 0 instead of throwing.
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isValidUsername(String username) {
        // Accepts 2 to 16 characters drawn from underscore, digits, ASCII letters and the common
        // CJK range. The anchors make find() test the whole string.
        Pattern pattern = Pattern.compile("^[_0-9a-zA-Z\\u4e00-\\u9fa5]{2,16}$");
        Matcher matcher = pattern.matcher(username);
        return matcher.find();
    }

    public static boolean isValidBankCard(String bankcardNumber) {
        // Only the trimmed length is checked, not whether the characters are digits, so a
        // 16-character word also passes.
        bankcardNumber = bankcardNumber.trim();
        // 16-19位的银行卡号码
        if (bankcardNumber.length() >= 16 && bankcardNumber.length() <= 19) {
            return true;
        }
        return false;
    }

    public static boolean isValidChineseName(String name) {
        // Accepts only 2 to 7 characters from the CJK range.
        Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5]{2,7}$");
        Matcher matcher = pattern.matcher(name);
        return matcher.find();
    }

    public static boolean isValidEmail(String email) {
        // The local part allows underscore, dot, alphanumerics, plus and minus. Then come one or
        // more domain labels, each ending in a dot, and a final label of 2 to 4 letters.
        Pattern pattern = Pattern.compile("^[_\\.0-9a-zA-Z+-]+@([0-9a-zA-Z]+[0-9a-zA-Z-]*\\.)+[a-zA-Z]{2,4}$");
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }

    public static boolean isValidPhone(String phone){
        Pattern pattern = Pattern.compile("\\d{11}");
        Matcher matcher = pattern.matcher(phone);
        // matches() requires the whole input to be exactly 11 digits, so longer digit strings are
        // rejected.
        return matcher.matches();
    }

	/* 手机号码隐藏
     * @param phone 输入手机号
     * @return 隐藏中间四位的手机号
     */

    public static String maskPhone(String phone) {
        StringBuilder stringBuilder = new StringBuilder(phone);
        // With 11 or more characters, indices 3 to 6 are hidden: "13812345678" becomes
        // "138****5678".
        if (stringBuilder.length() >= 11) {
            stringBuilder.replace(3, 7, "****");
        } else if (stringBuilder.length() > 2) {
            // For 3 to 10 characters only the first and last stay, so "12345" becomes "1***5".
            // With 1 or 2 characters the branch below gives "1***".
            stringBuilder.replace(1, stringBuilder.length() - 1, "***");
        } else {
            stringBuilder.replace(1, stringBuilder.length(), "***");
        }
        return stringBuilder.toString();
    }

    public static String maskEmail(String email) {
        StringBuilder stringBuilder = new StringBuilder(email);
        int atIndex = stringBuilder.indexOf("@");
        if (atIndex > 2) {
            stringBuilder.replace(1, atIndex - 1, "***");
        } else if (atIndex > 0) {
            stringBuilder.replace(1, atIndex, "***");
        } else {
            // With no @, or a leading @, the input is returned unchanged.
            return email;
        }
        return stringBuilder.toString();
    }

    /**
     * 构建trust url
     *
     * @param url
     * @return
     */
    public static String buildTrustUrl(String url) {
        // If any step below throws, this bare base URL is returned without parameters.
        String mCombinedUrl = "https://api.shop.example/login/trust.html";
        try {
            RequestParams params = new RequestParams();
            long ts = System.currentTimeMillis() / 1000;
            // The timestamp in seconds is added to the target URL and is also sent as its own
            // parameter.
            url = url.contains("?") ? url + "&ts=" + String.valueOf(ts) : url + "?ts=" + String.valueOf(ts);
            String session = PreferenceUtils.getSecureString(AppGlobals.getApplication(), "minebex_pref_session");
            String udid = DeviceInfo2.getUdid(AppGlobals.getApplication());
            params.addParam("ts", String.valueOf(ts));
            params.addParam("t", url);
            params.addParam("udid", udid);
            params.addParam("session", session);

            params.addParam("os", "Android");
            params.addParam("version", DeviceInfo2.getVersionName(AppGlobals.getApplication()));
            // The signature is taken over every parameter added so far. A new parameter must
            // therefore be added before this line to be covered, and sign itself must come after
            // the others.
            String sign = SecurityUtils.md5(params.toParamString(true), true);
            params.addParam("sign", sign);
            String encodeParams = params.toParamString(false);
            mCombinedUrl = "https://api.shop.example/login/trust.html" + "?" + encodeParams;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCombinedUrl;
    }

    public static boolean isDateWithinYear(String dateFromServer) {
        Calendar cal = Calendar.getInstance();
        // The value from elapsedSince is multiplied by 1000, so it is read as seconds and turned
        // into milliseconds.
        cal.setTimeInMillis(TimeUtils.elapsedSince(0L) * 1000l);
        Date now = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = sdf.format(now);
        SimpleDateFormat sdfm = new SimpleDateFormat("yyyy-MM");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        try {
            // Formatting as yyyy-MM-dd and parsing back with yyyy-MM drops the day, because parse
            // ignores trailing text. c1 becomes the first of the current month, and c2 the first
            // of the server's month. If parsing fails, the calendar keeps the current time.
            c1.setTime(sdfm.parse(strDate));
            c2.setTime(sdfm.parse(dateFromServer));
        } catch (Exception ex) {
            System.out.println("wrong occured");
        }
        int days = 0;
        c1.get(Calendar.MONTH);
        // This counts the months from c1 up to and including c2. A server month equal to the
        // current one counts 1, giving 0 after the decrement. Twelve months ahead gives 12 (true),
        // and thirteen ahead gives 13 (false). Any past month skips the loop and gives -1, which
        // is true.
        while (c1.after(c2) == false) {
            days++;
            c1.add(Calendar.MONTH, 1);
        }
        days -= 1;
        return days <= 12;
    }

    public static String[] getSavedEmails(Context context) {
        String emailStr = PreferenceUtils.getSecureString(context, "minebex_pref_user_email");
        // A missing or empty preference gives null, not an empty array.
        if (TextUtils.isEmpty(emailStr)) {
            return null;
        }
        // split drops trailing empty strings, so a trailing separator adds no empty entry.
        String[] array = emailStr.split(";");
        return array;
    }

    public static void saveUserEmail(Context context, String email) {
        String[] array = getSavedEmails(context);
        if (array == null || array.length == 0) {
            PreferenceUtils.putSecureString(context, "minebex_pref_user_email", email);
        } else {
            // The stored list is rebuilt with each entry followed by ";", and an email not already
            // present is added at the end: stored "a;b" plus "c" gives "a;b;c".
            StringBuilder sb = new StringBuilder();
            boolean exist = false;
            for (String s : array) {
                sb.append(s).append(";");
                if (TextUtils.equals(s, email)) {
                    exist = true;
                }
            }
            String emails = sb.toString();

            if (!exist) {
                emails += email;
            } else {
                emails.substring(0, emails.length() - 1);
            }
            PreferenceUtils.putSecureString(context, "minebex_pref_user_email", emails);
        }

    }

	//清空当前登录会话信息
    private static void clearUserState() {
        // Runs last in logout, after the local data has been cleared.
        Application context = AppGlobals.getApplication();
        UserSessionManager.logout();
        PushSettings.updatePushToken(context, false);
        ActionRouter.route("beibeiaction://minebex/clear_notice");
    }

    /**
     * @Description 用户注销
     */
		
    public static void logout() {
        Context context = AppGlobals.getApplication();
        MinebexUserInfo user = UserSessionManager.getUserInfo();
        // The analytics event is only sent for a logged-in user. It has to run before the session
        // and user preferences are removed below, because it reads them.
        if (user != null) {
            Map<String, Object> dimensions = new HashMap<String, Object>();
            dimensions.put("sesson", PreferenceUtils.getSecureString(context, "minebex_pref_session"));
            dimensions.put("user", PreferenceUtils.getSecureString(context, "user_name"));
            AnalyseConfig.pendingUid = user.mUId;
            AnalyseManager.getAnalyser().trackEvent("logout", dimensions);
        }
        DBHelper.delectAllIMData(context);
        // 注销时关闭IM服务
        Intent intent = new Intent();
        intent.setAction("com.valsaro.minebex.imservice");
        // Android 5.0 and later reject implicit service intents, so the package is set to make
        // this one explicit.
        intent.setPackage(context.getPackageName());
        context.stopService(intent);

        // clear badge
        BadgeManager.resetBadges();

        // cancel alarm
        AlarmUtils.cancelUnpaidAlarm(1);

        PreferenceUtils.remove2(context, "minebex_pref_user");
        PreferenceUtils.remove2(context, "minebex_pref_session");
        CollectionCache.clearCollectionProducts(context);
        CollectionCache.clearCollectionEvents(context);
        UserSessionManager.clearSession();
        BabyProfileHelper.clearBabyProfiles();
        IMPreferencesUtil.clear(context);
        VipInfoManager.getInstance().refreshVipInfo(1);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(10092);
        // Creates the CookieSyncManager singleton, which older platform versions need before
        // CookieManager is used.
        CookieSyncManager.createInstance(AppGlobals.getApplication());
        CookieManager.getInstance().removeAllCookie();
        VerifiedStatusHelper.clearVerifiedStatus();
        clearUserState();
    }

    // 隐藏键盘
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new View is created from the activity so getWindowToken is
        // never called on null.
        view = view == null ? new View(activity) : view;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
