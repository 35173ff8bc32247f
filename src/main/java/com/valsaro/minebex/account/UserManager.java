/*
 * Keeps the signed-in state in static fields cached from secure preferences: the session token
 * under "minebex_pref_session" and the user as JSON under "minebex_pref_user". Getters load from
 * storage lazily. updateUser writes through and refreshes ads and push aliases. logout calls the
 * listener, wipes both memory and storage, then posts a LogoutEvent.
 */
package com.valsaro.minebex.account;

import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.push.PushManager;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class UserManager {

    private static LogoutListener logoutListener;

    /**
     * Set by login to its ignoreAutoLogin argument; setLoginInProgress swaps it and returns the
     * old value.
     */
    private static boolean loginInProgress = false;

    /**
     * Stays false until isLoggedIn reads a stored token; clearUserData resets it.
     */
    private static boolean sessionLoaded = false;

    private static String sessionToken = "";

    private static MinebexUserInfo currentUser = null;

    private static Map<String, String> keyMapping = new HashMap<String, String>() {
        {
            put("UID", "uid");
        }
    };

    public static void login() {
        login(false);
    }

    public static void login(boolean ignoreAutoLogin) {
        MineBexApplication context = AppHelper.getApplication();
        if (ignoreAutoLogin) {
            // Stores 1 under "history_login" only when auto-login is skipped.
            PrefUtils.setInt(context, "history_login", 1);
        }
        de.greenrobot.event.EventBus.getDefault().post(new LoginEvent());
        // The LoginEvent is posted before this flag changes, so subscribers called during post
        // still see the old value.
        setLoginInProgress(ignoreAutoLogin);
    }

    public static boolean isLoggedIn() {
        // Storage is read again while nothing is cached or the token is empty; sessionLoaded
        // becomes true unless the stored token equals "", and that value is returned.
        if (!sessionLoaded || TextUtils.isEmpty(sessionToken)) {
            MineBexApplication context = AppHelper.getApplication();
            sessionToken = PreferenceUtils.getSecureString(context, "minebex_pref_session");
            sessionLoaded = !TextUtils.equals(sessionToken, "");
        }
        return sessionLoaded;
    }

    public static void updateUser(MinebexUserInfo dataBean) {
        MineBexApplication context = AppHelper.getApplication();
        // The previous user is taken before the overwrite so the tag comparison below uses it.
        MinebexUserInfo oldUser = UserManager.getUser();
        if (dataBean != null) {
            currentUser = dataBean;
            //同步更新本地user，包括宝宝和账户信息等
            String user = dataBean.toJsonString();
            // Memory and secure storage are updated together, so getUser returns this user even
            // after the cache is cleared.
            PreferenceUtils.putSecureString(context, "minebex_pref_user", user);
        }
        if (oldUser == null ||
                (dataBean != null && dataBean.mUserTag != oldUser.mUserTag)) {
            //如果登陆的用户类型改变，重新拉取广告数据
            MineBexAdsManager.getInstance().loadAllAds();
        }

        // 以下为刷新推送别名

        if (oldUser == null && dataBean != null) {
            PushManager.legacyAlias(context, "激活未注册");
        }

        // The push alias is synced on every call, even when dataBean is null.
        PushManager.syncPushAlias(context, true);
    }

    public static boolean setLoginInProgress(boolean flag) {
        boolean oldIgnoreAutoLogin = loginInProgress;
        loginInProgress = flag;
        // 返回之前的参数
        return oldIgnoreAutoLogin;
    }

    public static MinebexUserInfo getUser() {
        if (currentUser == null) {
            MineBexApplication context = AppHelper.getApplication();
            String user = PreferenceUtils.getSecureString(context, "minebex_pref_user");
            currentUser = JsonUtil2.fromJson5(user, MinebexUserInfo.class);
            // If parsing gives null, an empty MinebexUserInfo is cached instead, so this method
            // never returns null.
            if (currentUser == null) {
                currentUser = new MinebexUserInfo();
            }
        }
        return currentUser;
    }

    public static void setSession(String session) {
        // sessionLoaded is left unchanged; isLoggedIn picks up the new token from storage while it
        // is false.
        UserManager.sessionToken = session;
        PreferenceUtils.putSecureString(AppHelper.getApplication(), "minebex_pref_session", session);
    }

    public static String getSession() {
        // An empty cached token causes a storage read on every call until a non-empty one is
        // stored.
        if (TextUtils.isEmpty(sessionToken)) {
            sessionToken = PreferenceUtils.getSecureString(AppHelper.getApplication(), "minebex_pref_session");
        }
        return sessionToken;
    }

    public static void clearUserData() {
        // Resetting the caches makes the next isLoggedIn, getSession and getUser read storage
        // again, and storage no longer holds the removed keys.
        sessionLoaded = false;
        sessionToken = "";
        currentUser = null;
        PreferenceUtils.remove2(AppHelper.getApplication(), "minebex_pref_session");
        PreferenceUtils.remove2(AppHelper.getApplication(), "minebex_pref_user");
    }

    public static void logout() {
        // The listener runs before data is cleared, so it can still read the session and the user.
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
        // Clearing comes before the LogoutEvent so subscribers see the logged-out state.
        clearUserData();
        // 通知各个界面更新用户信息
        de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
    }


    /**
     * 获得导购选择的年龄阶段
     *
     * @return 未选择时为 0
     */
    public static int getGuideAgentAge() {
        // Reads through PrefUtils, not the secure store used for the session and the user.
        return PrefUtils.getInt(AppHelper.getApplication(), "guide_agent_age", 0);
    }

    public interface LogoutListener {
        void onLogout();
    }
}
