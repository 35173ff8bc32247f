/*
 * Collects static account helpers: validators for nickname, name, email, phone, bank card and
 * verification code, masking of phone numbers and emails for display, a signed trust-login URL
 * builder, a month-span check, a semicolon-separated list of saved emails kept in preferences, and
 * logout. Logout tracks an analytics event when a user exists, then wipes IM data, badges, an
 * alarm, the stored user and session preferences, local caches, a notification, WebView cookies
 * and the verified state. It then calls clearUserNotifications, which logs out UserManager and
 * resets the push aliases. The session preference that buildTrustLoginUrl signs is the same one
 * that logout removes.
 */
package com.valsaro.minebex.member.util;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.analyse.AnalyseContext;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.module.member.VerifiedStatusManager;
import com.valsaro.minebex.net.RequestParams;
import com.valsaro.minebex.push.PushManager;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.BaseUtils;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.LocalCacheUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;
import com.valsaro.im.xmppsdk.db.DBHelper;
import com.valsaro.im.xmppsdk.util.IMPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtils extends BaseUtils {

    public static int getScreenWidth(Context context) {
        // A null context yields 0 instead of throwing.
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isValidNickname(String nickname) {
        // find with ^ and $ anchors makes this a whole-string match: 2 to 16 characters, each a
        // letter, a digit, an underscore or a CJK ideograph.
        String regex = "^[_0-9a-zA-Z\\u4e00-\\u9fa5]{2,16}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(nickname);
        return matcher.find();
    }

    public static boolean isValidBankCard(String bankCard) {
        bankCard = bankCard.trim();
        // Only the length is checked after trimming, 16 to 19 characters inclusive.
        return bankCard.length() >= 16 && bankCard.length() <= 19;
    }

    public static boolean isValidChineseName(String name) {
        // Accepts only 2 to 7 CJK ideographs.
        String regex = "^[\\u4e00-\\u9fa5]{2,7}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(name);
        return matcher.find();
    }

    public static boolean isValidEmail(String email) {
        // The local part allows letters, digits, underscore, dot, plus and hyphen; the domain
        // needs at least one label ending in a dot and a final label of 2 to 4 letters.
        String regex = "^[_\\.0-9a-zA-Z+-]+@([0-9a-zA-Z]+[0-9a-zA-Z-]*\\.)+[a-zA-Z]{2,4}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }

    public static boolean isValidPhone(String phone) {
        // matches requires exactly 11 digits with nothing before or after them.
        String regex = "\\d{11}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    public static String maskPhone(String phone) {
        StringBuilder sb = new StringBuilder(phone);
        // An 11-character input such as "12345678901" becomes "123****8901", and longer input
        // keeps everything from index 7 on; 3 to 10 characters keep only the first and last, so
        // "12345" becomes "1***5"; 1 or 2 characters keep the first followed by "***".
        if(sb.length() >= 11){
            sb.replace(3, 7, "****");
        }else if (sb.length()>2){
            sb.replace(1, sb.length() - 1, "***");
        }else{
            sb.replace(1, sb.length(), "***");
        }
        return sb.toString();
    }

    public static String maskEmail(String email) {
        StringBuilder sb = new StringBuilder(email);
        int index = sb.indexOf("@");
        if (index > 2)
            sb.replace(1, index - 1, "***");
        else if (index > 0)
            sb.replace(1, index, "***");
        else
            return email;
        return sb.toString();
    }

    public static boolean isValidVerifyCode(String code) {
        // Exactly six digits with nothing around them.
        String regex = "\\d{6}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(code);
        return matcher.matches();
    }

    public static String buildTrustLoginUrl(String t) {
        String loginUrl = "http://api.mall.example/login/trust.html";
        try {
            RequestParams params = new RequestParams();
            // The timestamp in seconds goes both into the target URL t and into the signed
            // parameters.
            long ts = System.currentTimeMillis() / 1000;
            // Appends ts with ? or & depending on whether t already carries a query.
            if (t.contains("?")) {
                t = t + "&ts=" + String.valueOf(ts);
            } else {
                t = t + "?ts=" + String.valueOf(ts);
            }
            String session = PreferenceUtils.getString(AppHelper.getApplication(), "minebex_pref_session");
            // 不把 session 本身写进日志
            LogUtils.info("session", TextUtils.isEmpty(session) ? "empty" : "present");
            String deviceId = DeviceInfo.getDeviceId(AppHelper.getApplication());
            params.put("ts", String.valueOf(ts));
            params.put("t", t);
            params.put("udid", deviceId);
            params.put("session", session);
            params.put("os", "Android");
            params.put("version", DeviceInfo.getVersionName(AppHelper.getApplication()));
            // The MD5 signature is computed over the parameters before sign is added, so sign is
            // not part of its own input; then the full set, built with build(false), is appended
            // as the query.
            String str = SecurityUtils.md5(params.build(true), true);
            params.put("sign", str);
            loginUrl += "?" + params.build(false);
            // 参数中含有 session 和签名，只记录地址部分
            LogUtils.debug("login", loginUrl.substring(0, loginUrl.indexOf('?')));
        } catch (Exception e) {
            // On any exception the stack trace is printed and whatever loginUrl holds is returned,
            // which is the bare address if the failure came before the query was appended.
            e.printStackTrace();
        }
        return loginUrl;
    }

    public static boolean isWithinYear(String cardValidChecked) {
        boolean b = false;
        String currentDate = getCurrentDate();
        String oldDate = cardValidChecked;
        // Both values are parsed as yyyy-MM, so the day part of the current date plays no role.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Calendar bef = Calendar.getInstance();
        Calendar aft = Calendar.getInstance();
        try {
            bef.setTime(sdf.parse(currentDate));
            aft.setTime(sdf.parse(oldDate));
        } catch (Exception e) {
            System.out.println("wrong occured");
        }
        int result = 0;
        int month = bef.get(Calendar.MONTH) + 1;
        int index = getDaysInMonth(month);
        // Counts the months from the current one up to the given one, inclusive: a month 12 months
        // ahead takes 13 steps, decremented to 12, so true; 13 months ahead gives false; any
        // earlier month gives 0 steps, decremented to -1, so true.
        while (!bef.after(aft)) {
            result++;
            bef.add(Calendar.MONTH, 1);
        }
        if (--result <= 12) {
            b = true;
        }
        return b;
    }

    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        // Takes the value of TimeUtils.elapsedSince(0L) as seconds, scales it to milliseconds, and
        // formats the result as yyyy-MM-dd.
        c.setTimeInMillis(TimeUtils.elapsedSince(0L) * 1000L);
        Date date = c.getTime();
        String format = "yyyy-MM-dd";
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        return formatter.format(date);
    }

    /**
     * 获得指定月有多少天
     */
    public static int getDaysInMonth(int month) {
        // February always gives 28, and a value outside 1 to 12 keeps the default 30.
        int index = 30;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                index = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                index = 30;
                break;
            case 2:
                index = 28;
                break;
        }
        return index;
    }

    public static String[] getSavedEmails(Context context) {
        String emailList = PreferenceUtils.getString(context, "minebex_pref_user_email");
        if (TextUtils.isEmpty(emailList)) {
            // Returns null, not an empty array, when nothing is stored.
            return null;
        }
        String[] emails = emailList.split(";");
        return emails;
    }

    /**
     * 将邮箱追加到已保存的邮箱列表末尾，已存在则不重复添加
     */
    public static void saveEmail(Context context, String email) {
        // Each stored entry is re-appended with a trailing ; so, for example, stored "a@x;b@x"
        // plus "c@x" gives "a@x;b@x;c@x"; if the email is already present, the trailing ; is cut
        // and the list is written back unchanged.
        String[] emails = getSavedEmails(context);
        if (null != emails && emails.length != 0) {
            StringBuilder sb = new StringBuilder();
            boolean hasPut = false;
            for (String em : emails) {
                sb.append(em).append(";");
                if (TextUtils.equals(em, email)) {
                    hasPut = true;
                }
            }
            String sEmail = sb.toString();
            if (hasPut) {
                sEmail = sEmail.substring(0, sEmail.length() - 1);
            } else {
                sEmail += email;
            }
            PreferenceUtils.setString(context, "minebex_pref_user_email", sEmail);
        } else {
            // An empty or missing list is replaced by the email alone.
            PreferenceUtils.setString(context, "minebex_pref_user_email", email);
        }
    }

    public static void clearUserNotifications() {
        MineBexApplication app = AppHelper.getApplication();
        // UserManager logs out before the push aliases are reset and the clear-notice action is
        // routed.
        UserManager.logout();
        PushManager.legacyAlias(app, "注册未购买");
        PushManager.syncPushAlias(app, false);
        ActionRouter.execute("beibeiaction://minebex/clear_notice");
    }

    public static void logout() {
        Context context = AppHelper.getApplication();
        MinebexUserInfo user = UserManager.getUser();
        // The analytics event is sent only when a user exists, after the user's id is set as the
        // analytics uid and the stored user name is attached.
        if (user != null) {
            Map<String, Object> logoutSession = new HashMap();
            logoutSession.put("user", PreferenceUtils.getString(context, "user_name"));
            AnalyseContext.uid = user.mUId;
            AnalyseManager.getInstance().trackEvent("logout", logoutSession);
        }
        DBHelper.delectAllIMData(context);
        IntentHelper.stopImService(context);
        BadgeManager.resetAllBadge();
        AlarmUtils.cancelUnpaidAlarm(1);
        PreferenceUtils.removeData(context, "minebex_pref_user");
        PreferenceUtils.removeData(context, "minebex_pref_session");
        LocalCacheUtils.clearProducts(context);

        LocalCacheUtils.clearEvents(context);
        // 清空IM本地保存的数据
        IMPreferencesUtil.clear(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(10092);
        // Creates the CookieSyncManager instance before CookieManager is used, as older Android
        // releases require, then removes all WebView cookies.
        CookieSyncManager.createInstance(AppHelper.getApplication());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        VerifiedStatusManager.clearVerified();
        // Runs last and itself calls UserManager.logout.
        clearUserNotifications();
    }
}
