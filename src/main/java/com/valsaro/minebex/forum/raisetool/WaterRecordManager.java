/*
 * Keeps today's water count in a private shared preferences file. The count is saved as one
 * string, the date and the number joined by a comma. Reading returns the number only if that date
 * is still today, and 0 otherwise, so the count resets each day without any clearing step.
 */
package com.valsaro.minebex.forum.raisetool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WaterRecordManager {

    private static WaterRecordManager instance;

    private SharedPreferences preferences;

    private WaterRecordManager(Context context) {
        preferences = context.getSharedPreferences("tool_preference", Context.MODE_PRIVATE);
    }

    /**
     * The instance is created lazily on the first call, so the context passed then decides which
     * preferences object is used.
     */
    public static WaterRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new WaterRecordManager(context);
        }
        return instance;
    }

    public void saveWaterCount(int count) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sf.format(new Date());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("water_num", date + "," + count);
        editor.apply();
    }

    public int getWaterCount() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sf.format(new Date());
        String waterStr = preferences.getString("water_num", "");
        if (!TextUtils.isEmpty(waterStr)) {
            String[] array = waterStr.split(",");
            // A count saved as 3 on an earlier day reads back as 0 today.
            if (date.equals(array[0])) {
                return Integer.parseInt(array[1]);
            }
        }
        return 0;
    }

}
