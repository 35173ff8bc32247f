/*
 * Static pass-throughs to UserManager for login state and the session string; getUserInfo converts
 * the current user into a BridgeUserInfo through a JsonMapper bound to that class.
 */
package com.minebex.android.bridge.account;

import com.minebex.android.bridge.mapper.JsonMapper;
import com.valsaro.minebex.account.UserManager;

/**
 * 用户信息接口
 *
 */

public class BridgeAccountManager {

    public static boolean isLogin() {
        return UserManager.isLoggedIn();
    }

    public static BridgeUserInfo getUserInfo() {
        return new JsonMapper<>(BridgeUserInfo.class).translate(UserManager.getUser());
    }

    public static String getSession() {
        return UserManager.getSession();
    }

    public static void setSession(String session) {
        UserManager.setSession(session);
    }
}
