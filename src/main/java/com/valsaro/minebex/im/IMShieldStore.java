/*
 * Reads the locally stored list of shielded IM users from secure preferences and parses it from
 * JSON with the IM SDK's Gson instance.
 */
package com.valsaro.minebex.im;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.message.im.immodel.IMShieldUser;
import com.valsaro.minebex.utils.SecurePreferences;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.util.List;

/**
 * 屏蔽用户缓存本地
 */
public final class IMShieldStore {

    /**
     * Returns null, not an empty list, both when no string is stored and when parsing throws,
     * since the catch leaves users unset; callers must handle null.
     */
    public static List<IMShieldUser> loadShieldList(Context context) {
        String secureString = SecurePreferences.getSecureString(context,
                "IMSetPreferences", "IMSheildlist");
        List<IMShieldUser> users = null;
        if (!TextUtils.isEmpty(secureString)) {
            try {
                users = IMUtils.getGson().fromJson(secureString,
                        new TypeToken<List<IMShieldUser>>() {
                        }.getType());
            } catch (Exception e) {
            }
        }
        return users;
    }
}
