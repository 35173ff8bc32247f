package com.valsaro.android.httpsgate;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * http 转 https 的开关：开启后，白名单中域名的 http 地址改用 https 请求；https 出错时可用 turnOff 降回 http。
 * 开关和白名单保存在 SharedPreferences 中，init 时读出。
 */
public class HttpsGate {

    private static final String PREFS = "https_gate";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_WHITE_HOSTS = "white_hosts";

    /**
     * volatile, so a flag set on one thread is seen by turn on other threads.
     */
    private static volatile boolean sEnabled;
    /**
     * Single calls on the synchronized set lock on their own; iterating it does not, which is why
     * addWhiteHosts copies it inside a synchronized block.
     */
    private static final Set<String> sWhiteHosts = Collections.synchronizedSet(new HashSet<String>());

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sEnabled = prefs.getBoolean(KEY_ENABLED, false);
        // Adds to the hosts already held rather than replacing them.
        sWhiteHosts.addAll(prefs.getStringSet(KEY_WHITE_HOSTS, Collections.<String>emptySet()));
    }

    public static boolean getState() {
        return sEnabled;
    }

    public static void forceTurnHttps(Context context, boolean enabled) {
        sEnabled = enabled;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static void addWhiteHosts(Context context, String[] hosts) {
        if (hosts == null) {
            return;
        }
        for (String host : hosts) {
            // Null and empty hosts are skipped.
            if (!TextUtils.isEmpty(host)) {
                sWhiteHosts.add(host);
            }
        }
        // Copying under the set's lock stops other threads from changing it while the copy
        // iterates.
        synchronized (sWhiteHosts) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putStringSet(KEY_WHITE_HOSTS, new HashSet<>(sWhiteHosts)).apply();
        }
    }

    public static boolean isHttpsURL(String url) {
        return url != null && url.regionMatches(true, 0, "https://", 0, 8);
    }

    public static boolean isHttpURL(String url) {
        return url != null && url.regionMatches(true, 0, "http://", 0, 7);
    }

    public static String getHostName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getHost();
    }

    /**
     * 开关开启且域名在白名单中时，把 http 地址换成 https；否则原样返回
     */
    public static String turn(String url) {
        // The host must match a set entry exactly; sub.example.com does not match example.com.
        if (sEnabled && isHttpURL(url) && sWhiteHosts.contains(getHostName(url))) {
            return "https://" + url.substring(7);
        }
        return url;
    }

    /**
     * 把 https 地址换回 http
     */
    public static String turnOff(String url) {
        if (isHttpsURL(url)) {
            return "http://" + url.substring(8);
        }
        return url;
    }
}
