package com.valsaro.android.httpsgate;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * https 网关：开启后，把白名单域名（白名单为空时为所有域名）的 http 请求改为 https；
 * 开关和白名单保存在本地，启动时由 init 读回。
 */
public final class HttpsGate {

    private static final String PREFS = "https_gate";
    private static final String KEY_ENABLE = "enable";
    private static final String KEY_WHITE_HOSTS = "white_hosts";

    private static volatile boolean enabled;
    private static final Set<String> whiteHosts = new HashSet<>();

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        enabled = prefs.getBoolean(KEY_ENABLE, false);
        synchronized (whiteHosts) {
            whiteHosts.clear();
            whiteHosts.addAll(prefs.getStringSet(KEY_WHITE_HOSTS, new HashSet<String>()));
        }
    }

    public static boolean getState() {
        return enabled;
    }

    public static void forceTurnHttps(Context context, boolean enable) {
        enabled = enable;
        prefs(context).edit().putBoolean(KEY_ENABLE, enable).apply();
    }

    /**
     * Used by the development settings, which reach it by reflection.
     */
    private static void goodgame(Context context, boolean open) {
        forceTurnHttps(context, open);
    }

    /**
     * Adds hosts to the white list; null adds nothing.
     */
    public static void addWhiteHosts(Context context, String[] hosts) {
        if (hosts == null) {
            return;
        }
        Set<String> copy;
        synchronized (whiteHosts) {
            whiteHosts.addAll(Arrays.asList(hosts));
            copy = new HashSet<>(whiteHosts);
        }
        prefs(context).edit().putStringSet(KEY_WHITE_HOSTS, copy).apply();
    }

    /**
     * url with https when the gate is on and its host may be upgraded; otherwise url unchanged.
     */
    public static String turn(String url) {
        if (!enabled || !isHttpURL(url)) {
            return url;
        }
        String host = getHostName(url);
        synchronized (whiteHosts) {
            if (!whiteHosts.isEmpty()) {
                boolean listed = false;
                for (String white : whiteHosts) {
                    if (!TextUtils.isEmpty(host) && (host.equals(white) || host.endsWith("." + white))) {
                        listed = true;
                        break;
                    }
                }
                if (!listed) {
                    return url;
                }
            }
        }
        return "https" + url.substring(4);
    }

    /**
     * The https url back to http, for a retry after an SSL failure.
     */
    public static String turnOff(String url) {
        return isHttpsURL(url) ? "http" + url.substring(5) : url;
    }

    public static boolean isHttpURL(String url) {
        return url != null && url.regionMatches(true, 0, "http://", 0, 7);
    }

    public static boolean isHttpsURL(String url) {
        return url != null && url.regionMatches(true, 0, "https://", 0, 8);
    }

    public static String getHostName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getHost();
    }
}
