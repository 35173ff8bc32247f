/*
 * Stores and reads the IM user id under one key of IMPreferencesUtil's file, so clearing that file
 * also forgets the user.
 */
package com.valsaro.im.xmppsdk.util;

import android.content.Context;

/**
 * 当前 IM 会话的用户 id：登录时由 BXmppManager 保存，用于判断消息是不是自己发出的。
 */
public class IMSessionHelper {

    private static final String KEY_IM_UID = "im_uid";

    public static void setIMUid(Context context, String uid) {
        IMPreferencesUtil.putString(context, KEY_IM_UID, uid);
    }

    /**
     * 从未登录过时返回 null
     */
    public static String getIMUid(Context context) {
        return IMPreferencesUtil.getString(context, KEY_IM_UID);
    }
}
