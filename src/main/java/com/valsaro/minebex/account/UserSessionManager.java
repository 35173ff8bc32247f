/*
 * Keeps the login session token and the user profile in static fields. Both are loaded lazily from
 * secure preferences and then cached in memory. Login posts a LoginEvent on the EventBus and
 * resets ad suppression. Logout wipes memory and preferences before posting a LogoutEvent.
 * saveUserInfo stores the profile as JSON, reloads ads when the user tag changes, and refreshes
 * the push token.
 */
package com.valsaro.minebex.account;

import android.app.Application;
import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.push.PushSettings;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 用户登录信息管理
 */
public final class UserSessionManager{

	static {
		new HashMap<String, String>() {
			{
				put("UID", "uid");
			}
		};
	}

    public static void login(){
        loginAndRecord(false);
    }

    /**
     * The history_login flag is recorded only on the after-reminder path. Ad suppression is then
     * set to the same flag, so a plain login clears suppression.
     */
    public static void loginAndRecord(boolean isAfterLoginReminder) {
        Application application = AppGlobals.getApplication();
        if (isAfterLoginReminder) {
            PreferenceUtils.putInt(application, "history_login", 1);
        }
        EventBus.getDefault().post(new LoginEvent());
        swapAdsSuppressed(isAfterLoginReminder);
    }

	private static boolean sIsLoggedModelValid;
	private static MinebexUserInfo sUserModel;
	private static String sSession = "";

	/**
	 * Re-reads the stored token whenever the cached flag is false or the cached token is empty. A
	 * stored value equal to the empty string keeps the result false.
	 */
	public static boolean hasSession() {
		if (!sIsLoggedModelValid || TextUtils.isEmpty(sSession)) {
			sSession = PreferenceUtils.getSecureString(AppGlobals.getApplication(), "minebex_pref_session");
			sIsLoggedModelValid = !TextUtils.equals(sSession, "");
		}
		return sIsLoggedModelValid;
	}
	
	/**
	 * The previous profile is read first so the ad reload can compare user tags. A null info keeps
	 * the cached profile but still refreshes the push token.
	 */
	public static void saveUserInfo(MinebexUserInfo info) {
		Application app = AppGlobals.getApplication();
		MinebexUserInfo oldInfo = getUserInfo();
		if (info != null){ 
			sUserModel = info;
			PreferenceUtils.putSecureString(app, "minebex_pref_user", info.toJsonString());
		}
		
		// Ads reload when the new profile's user tag differs from the one cached or stored before.
		if (oldInfo == null || (info != null && info.mUserTag != oldInfo.mUserTag)) {
			MineBexAdsManager.getInstance().loadAllAds();
		}
		
		PushSettings.updatePushToken(app, true);
	}

    private static boolean adsSuppressed;

    // 设置新的AdsSuppressed状态，返回之前的状态
    public static boolean swapAdsSuppressed(boolean suppress) {
        boolean orgin = adsSuppressed;
        adsSuppressed = suppress;
        return orgin;
    }

	/**
	 * Falls back to an empty MinebexUserInfo when nothing parseable is stored. Callers therefore
	 * get an object and should check isEmpty rather than null.
	 */
	public static MinebexUserInfo getUserInfo() {
		if (sUserModel == null) {
			Application application = AppGlobals.getApplication();
			String json = PreferenceUtils.getSecureString(application, "minebex_pref_user");
			sUserModel = GsonUtils.fromJsonSafely(json, MinebexUserInfo.class);
			if (sUserModel == null) {
				sUserModel = new MinebexUserInfo();
			}
		}
		return sUserModel;
	}

	public static String getSessionToken() {
		if (TextUtils.isEmpty(sSession)) {
			sSession = PreferenceUtils.getSecureString(AppGlobals.getApplication(), "minebex_pref_session");
		}
		return sSession;
	}

	// 清理session、user
	public static void clearSession() {
		// Resetting the in-memory cache makes the next hasSession or getUserInfo call go back to
		// preferences, which are removed just below.
		sIsLoggedModelValid = false;
		sSession = "";
		sUserModel = null;
		PreferenceUtils.remove2(AppGlobals.getApplication(), "minebex_pref_session");
		PreferenceUtils.remove2(AppGlobals.getApplication(), "minebex_pref_user");
	}

	public static void logout() {
        // The session is cleared before the event is posted, so listeners already see no session.
        clearSession();
        EventBus.getDefault().post(new LogoutEvent());
	}
	
	
	/**
	 * 从Shared Preference读取引导年龄
	 * */
	public static int getGuideAgentAge() {
		Application application = AppGlobals.getApplication();
		int age = PreferenceUtils.getIntOrDefault(application, "guide_agent_age", 0);
		return age;
	}

}
