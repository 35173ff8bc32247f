package com.valsaro.minebex.utils;

import android.content.Context;

import com.valsaro.minebex.account.UserSessionManager;

/**
 * The signed-in user's id (0 when no one is signed in).
 */
public class UserUtils {

    private UserUtils() {
    }

    public static int getUid(Context context) {
        return UserSessionManager.getUserInfo().mUId;
    }
}
