/*
 * Static helpers for the family pages: typed view lookup, city name trimming, the configured
 * channel city list, distance text from the last stored location, and GMT+8 date labels. Distance
 * reads the coordinates kept by SearchHistoryStore under key_lat and key_lon. Both date methods
 * take seconds since the epoch and turn them into milliseconds before use.
 */
package com.valsaro.minebex.family.util;

import android.app.Activity;
import android.location.Location;
import androidx.collection.SparseArrayCompat;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.family.home.modle.FamilyHomeCityInfo;
import com.valsaro.minebex.utils.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FamilyViewUtils extends DisplayUtils {

    /**
     * Maps integer ids to tag names; it is filled once, in the static block, when the class loads.
     */
    public static SparseArrayCompat<String> tagNames = new SparseArrayCompat<String>();

    static {
        tagNames.put(179, "travel_home_banner");
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so slot 0 is
     * never read.
     */
    private static final String[] WEEK_NAMES = new String[]{"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * The cast is unchecked: the type comes from the caller's assignment, and a wrong type throws
     * ClassCastException there, not here.
     */
    public static <T> T findView(View view, int resid) {
        return (T) view.findViewById(resid);
    }

    public static <T> T findActivityView(Activity activity, int resid) {
        return (T) activity.findViewById(resid);
    }

    /**
     * 去除城市中包含的"市"
     */
    public static String stripCitySuffix(String city) {
        if (TextUtils.isEmpty(city) || !city.contains("市")) {
            return city;
        }
        // Any name containing 市 loses its last character, e.g. 上海市 becomes 上海; a lone 市 is
        // returned as is.
        if (city.length() > 1) {
            return city.substring(0, city.length() - 1);
        }

        return city;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyObject(Object object) {
        return object == null;
    }

    /**
     * 频道城市，来自配置（没有配置时为内置城市）
     */
    public static List<FamilyHomeCityInfo> getCityList() {
        Gson gson = new Gson();
        // Round-tripping the config value through JSON converts it into a typed list. A null
        // result becomes an empty list, and each call parses afresh.
        List<FamilyHomeCityInfo> cities = gson.fromJson(gson.toJson(ConfigManager.getInstance().getFamilyHomeCityAds()),
                new TypeToken<List<FamilyHomeCityInfo>>() {
                }.getType());
        return cities == null ? new ArrayList<FamilyHomeCityInfo>() : cities;
    }

    /**
     * The channel city with this id, or null when the city has no channel.
     */
    public static FamilyHomeCityInfo getCityInfo(int cityId) {
        // Linear scan over a freshly parsed list; the first entry whose cityId matches wins.
        for (FamilyHomeCityInfo info : getCityList()) {
            if (info.cityId == cityId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Distance from the last located position (key_lat / key_lon) to lat, lon: "800m" or "12.5km";
     * "" when there is no located position or no target.
     */
    public static String distanceText(double lat, double lon) {
        String myLat = SearchHistoryStore.getPreferenceString(AppGlobals.getApplication(), "key_lat");
        String myLon = SearchHistoryStore.getPreferenceString(AppGlobals.getApplication(), "key_lon");
        // A target of exactly (0, 0) counts as no target.
        if (TextUtils.isEmpty(myLat) || TextUtils.isEmpty(myLon) || (lat == 0 && lon == 0)) {
            return "";
        }
        float[] results = new float[1];
        try {
            // A stored coordinate that is not a number gives an empty result instead of an
            // exception.
            Location.distanceBetween(Double.parseDouble(myLat), Double.parseDouble(myLon), lat, lon, results);
        } catch (NumberFormatException e) {
            return "";
        }
        float meters = results[0];
        if (meters < 1000) {
            // Meters are truncated, so 850.7 gives 850m; from 1000 up, 12543 gives 12.5km.
            return (int) meters + "m";
        }
        return String.format(Locale.CHINA, "%.1fkm", meters / 1000f);
    }

    /**
     * The day (seconds since the epoch) as MM月dd日, in GMT+8.
     */
    public static String formatDate(long day) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(day * 1000L);
    }

    /**
     * "今天" for today, else the weekday, e.g. "周一".
     */
    public static String formatDateSuffix(long day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        // Today's day-of-year and year are read in GMT+8 before the calendar moves to the given
        // day, so both dates are compared in the same zone.
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(day * 1000L);
        if (calendar.get(Calendar.DAY_OF_YEAR) == today && calendar.get(Calendar.YEAR) == year) {
            return "今天";
        }
        return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK)];
    }
}
