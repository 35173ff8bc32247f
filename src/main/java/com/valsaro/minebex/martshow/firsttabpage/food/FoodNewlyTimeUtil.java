/*
 * Decides whether the food tab's new-arrival tip may appear, at most once per calendar day. The
 * last day is kept as a yyyyMMdd integer in private SharedPreferences. shouldShowNewly compares
 * the server-clock day with the stored one and stores a newer day as it goes. markTodayShown
 * stores today when the tip is dismissed.
 */
package com.valsaro.minebex.martshow.firsttabpage.food;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FoodNewlyTimeUtil {

    /**
     * Gives 0 when nothing has been stored yet, and shouldShowNewly reads that 0 as never shown.
     */
    private static int getSavedDay() {
        final String PREF_FILE = "FILE_FOOD_NEWLYTIME";
        final String PREF_KEY = "KEY_PRE_TIME";
        SharedPreferences pref = AppHelper.getApplication().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return pref.getInt(PREF_KEY, 0);
    }

    private static void saveDay(int dayValue) {
        final String PREF_FILE = "FILE_FOOD_NEWLYTIME";
        final String PREF_KEY = "KEY_PRE_TIME";
        SharedPreferences pref = AppHelper.getApplication().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(PREF_KEY, dayValue);
        // commit writes synchronously, so a check made right afterwards already sees the new day.
        editor.commit();
    }

    /**
     * Encodes a timestamp as a yyyyMMdd integer in the device's default time zone, so a later day
     * compares as a larger number; a zero or negative time gives 0.
     */
    private static int toDayInt(long time) {
        int day = 0;
        if (time <= 0) {
            return day;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String dateTime = new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
        day = DisplayUtils.parseInt(dateTime);

        return day;
    }

    /**
     * 判断是否需要显示上新提示
     *
     * @return true需要显示，否则不显示
     */
    public static boolean shouldShowNewly() {
        boolean isShow = true;
        int savedTime = getSavedDay();
        // With nothing stored the tip shows on every check until markTodayShown runs.
        if (savedTime != 0) {
            // 判断跟当前时间的差值
            int toTime = toDayInt(TimeUtils.getServerTimeMillis());
            // Only a strictly later day shows the tip, and saving it here makes every further
            // check on that day return false.
            if (toTime > savedTime) {
                // 重新保存时间
                saveDay(toTime);
            } else {
                isShow = false;
            }
        }

        return isShow;
    }

    public static void markTodayShown() {
        saveDay(toDayInt(TimeUtils.getServerTimeMillis()));
    }

}
