/*
 * Keeps login state in secure preferences and spreads its changes. A login change posts a
 * LoginEvent on the default EventBus and then sets the static switching flag. Saving user info
 * stores it as a JSON string, reloads ads when the user tag changes and rebinds the push alias.
 */
package com.valsaro.minebex.account;

import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.push.MineBexPushManager;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * 贝贝登录状态管理器
 */
public class AccountManager {

    /**
     * 登录或退出时的状态改变通知
     */
    public static void notifyLoginChanged() {
        onLoginChanged(false);
    }

    /**
     * An expired session first records history_login as 1. The event is posted next, and only then
     * does the switching flag take the expiry value, so subscribers still see the flag as it was
     * before.
     */
    public static void onLoginChanged(boolean isSessionExpire) {
        MineBexApplication app = MineBexApplication.getInstance();

        if (isSessionExpire) {
            PrefUtils.putInt(app, "history_login", 1);
        }

        EventBus.getDefault().post(new LoginEvent());

        setSwitchingFlag(isSessionExpire);
    }

    public static boolean isLoggedIn() {
        String session = PreferenceUtils.getSecureString(MineBexApplication.getInstance(),
               "minebex_pref_session");

        return !TextUtils.equals(session, "");
    }

    public static void saveUserInfo(MinebexUserInfo info) {
        MineBexApplication app = MineBexApplication.getInstance();
        MinebexUserInfo lastUserInfo = getUserInfo();
        if (info != null) {
            PreferenceUtils.putSecureString(app,
                    "minebex_pref_user", info.toJsonString());
        }
        // getUserInfo never returns null, so ads reload only when a non-null info carries a
        // different mUserTag. A null info skips both the save and the reload.
        if (lastUserInfo == null || info != null && info.mUserTag != lastUserInfo.mUserTag) {
            MineBexAdsManager.getInstance().loadAllAds();
        }

        if (lastUserInfo == null && info != null) {
            MineBexPushManager.deleteTag(app, "激活未注册");
        }
        // Runs on every call, even when info is null and nothing was saved.
        MineBexPushManager.bindUserAlias(app, true);
    }

    private static boolean sSwitching = false;

    /**
     * 设置切换标志，返回之前的值
     */
    public static boolean setSwitchingFlag(boolean flag) {
        // Swaps in the new value and returns the prior one, so a caller can test and set the flag
        // in one call.
        boolean old = sSwitching;
        sSwitching = flag;
        return old;
    }

    /**
     * 获取推送 alias
     */
    public static String getPushAlias() {
        return MineBexPushManager.deviceToken;
    }

    public static MinebexUserInfo getUserInfo() {
        String info = PreferenceUtils.getSecureString(
                MineBexApplication.getInstance(),
                "minebex_pref_user");
        MinebexUserInfo userinfo = JsonUtils.fromJsonClass(info, MinebexUserInfo.class);
        // Missing or unparsable JSON falls back to a fresh object, so callers never get null.
        if (userinfo == null) {
            userinfo = new MinebexUserInfo();
        }
        return userinfo;
    }


    public static int getGuideAgent() {
        return PrefUtils.getInt(
                MineBexApplication.getInstance(),
                "guide_agent_age", 0);
    }
}
