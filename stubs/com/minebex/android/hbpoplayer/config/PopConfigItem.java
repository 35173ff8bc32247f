package com.minebex.android.hbpoplayer.config;

import android.text.TextUtils;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the pop layer engine (not in the tree).
 * One pop layer config: the page uri it pops on, the url it shows and its time window.
 */
public class PopConfigItem {
    private final String key;
    private final String url;
    public String uri;
    public double modalThreshold;
    public boolean showCloseBtn;
    /**
     * Window in milliseconds; 0 leaves that side open.
     */
    public long startTime;
    public long endTime;

    public PopConfigItem(String key, String url, double modalThreshold, boolean showCloseBtn) {
        this.key = key;
        this.url = url;
        this.modalThreshold = modalThreshold;
        this.showCloseBtn = showCloseBtn;
    }

    /**
     * Reads a config object as given by PopFaceAdapter.getConfigValue; times are "yyyy-MM-dd HH:mm:ss" GMT+8.
     */
    public PopConfigItem(String key, JSONObject json) {
        this(key, json.optString("url"), json.optDouble("modalThreshold", 0.8), json.optBoolean("showCloseBtn", false));
        uri = json.optString("uri");
        startTime = parseTime(json.optString("startTime"));
        endTime = parseTime(json.optString("endTime"));
    }

    private static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public boolean isInTime(long now) {
        return (startTime == 0 || now >= startTime) && (endTime == 0 || now <= endTime);
    }
}
