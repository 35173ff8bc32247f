/*
 * Stores the audio access token and playback domain in the app's shared preferences. The token is
 * also kept in a static field, so after the first read getAccessToken answers from memory. The
 * domain is only written here.
 */
package com.valsaro.android.audio.storage;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 蜻蜓音频的 access token 与播放域名, 域名存在 "qingting_domain" 中供播放服务读取.
 */
public final class AudioConfig {

    private static final String KEY_ACCESS_TOKEN = "qingting_access_token";
    private static final String KEY_DOMAIN = "qingting_domain";

    private static String sAccessToken;

    public static void setAccessToken(String accessToken) {
        // apply writes to disk asynchronously; because the field is set first, reads in this
        // process see the new token at once.
        sAccessToken = accessToken;
        PreferenceUtils.getPreferences(AppGlobals.getApplication()).edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public static String getAccessToken() {
        // A missing preference reads as an empty string and is cached. The preferences are read
        // again only while the field is null, as after setAccessToken(null).
        if (sAccessToken == null) {
            sAccessToken = PreferenceUtils.getPreferences(AppGlobals.getApplication()).getString(KEY_ACCESS_TOKEN, "");
        }
        return sAccessToken;
    }

    public static void setDomain(String domain) {
        PreferenceUtils.getPreferences(AppGlobals.getApplication()).edit().putString(KEY_DOMAIN, domain).apply();
    }
}
