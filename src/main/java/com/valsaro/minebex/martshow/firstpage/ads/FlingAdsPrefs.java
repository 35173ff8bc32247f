/*
 * Keeps per-day counters and flags in one SharedPreferences file: the show count, the access
 * count, whether the item was shown, and the last recorded access count. Every accessor goes
 * through getPrefs. getPrefs opens the file lazily. If a date has been stored and its day, month
 * or year differs from the current one, getPrefs clears all keys and writes the server date back,
 * so the counters start again each day. If no date has been stored, nothing is cleared. The store
 * is static, so all instances share it.
 */
package com.valsaro.minebex.martshow.firstpage.ads;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 抛出礼包相关偏好设置
 */
public class FlingAdsPrefs {
    private static SharedPreferences prefs;

    public FlingAdsPrefs() {
    }

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = AppHelper.getApplication().getSharedPreferences("martshow_fling_ads_space", 0);
        }
        String date = prefs.getString("martshow_fling_ads_date", "");
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date olddate = df.parse(date); //老的保存的日期
                Calendar oldcalendar = Calendar.getInstance();
                oldcalendar.setTime(olddate);
                Calendar calendar = Calendar.getInstance();
                // TimeUtils.elapsedSince(0L) is used as seconds and scaled to milliseconds. The
                // comparison below is by calendar day, not by 24 elapsed hours.
                calendar.setTimeInMillis(TimeUtils.elapsedSince(0L) * 1000L);

                // All three fields are compared because the same day of month in a different month
                // or year must still count as a new day.
                if (oldcalendar.get(Calendar.DAY_OF_MONTH) != calendar.get(Calendar.DAY_OF_MONTH) ||
                        oldcalendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH) ||
                        oldcalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
                    SharedPreferences.Editor edit = prefs.edit();
                    // clear also removes the date key, so it is written back at once. apply
                    // updates the in-memory values immediately, so the caller reads the cleared
                    // counters.
                    edit.clear();
                    edit.putString("martshow_fling_ads_date", TimeUtils.getServerDate());
                    edit.apply();
                }
            } catch (ParseException e) {
                // If the stored date cannot be parsed, the error is only printed and the value is
                // left as it is, so no daily reset happens.
                e.printStackTrace();
            }
        }
        return prefs;
    }

    // 某天首页成功展示广告的次数
    public int getShowCount() {
        return getPrefs().getInt("show_count_for_today", 0);
    }

    // 当天的访问次数
    public int getAccessCount() {
        return getPrefs().getInt("access_count_for_today", 0);
    }

    public void incrementAccessCount() {
        int count = getPrefs().getInt("access_count_for_today", 0);
        count++;
        getPrefs().edit().putInt("access_count_for_today", count).apply();
    }

    //某天是否成功展示过抛出礼包
    public boolean isMartShowItemShown() {
        return getPrefs().getBoolean("show_martshowitem_for_today", false);
    }

    public void markMartShowItemShown() {
        getPrefs().edit().putBoolean("show_martshowitem_for_today", true).apply();
    }

    public void resetShowCount() {
        // Writes Integer.MAX_VALUE, not zero, so getShowCount reports that value until the next
        // daily clear.
        setShowCount(Integer.MAX_VALUE);
    }

    public void setShowCount(int count) {
        getPrefs().edit().putInt("show_count_for_today", count).apply();
    }

    public void incrementShowCount() {
        // Starting from the default 0, the first call stores 1.
        int count = getPrefs().getInt("show_count_for_today", 0);
        count++;
        setShowCount(count);
    }

    // 上次记录的抛出礼包访问次数
    public int getLastAccessCount() {
        return getPrefs().getInt("last_access_martshowitem_count_for_tody", 0);
    }

    public void setLastAccessCount(int last) {
        getPrefs().edit().putInt("last_access_martshowitem_count_for_tody", last).apply();
    }

}
