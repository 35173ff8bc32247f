/*
 * Keeps a daily water intake count in app-private preferences as one string that pairs the save
 * date with the count. Reads return the count only while that date is today, so the tally drops to
 * zero on a new day without clearing.
 */
package com.valsaro.minebex.forum.raisetool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WaterIntakeStore {
    /**
     * Created on the first getInstance call; later calls reuse it and ignore their context.
     */
    private static WaterIntakeStore instance;

    private SharedPreferences preferences;

    private WaterIntakeStore(Context ctx) {
        preferences = ctx.getSharedPreferences("tool_preference", Context.MODE_PRIVATE);
    }

    public static WaterIntakeStore getInstance(Context context) {
        if (instance == null) {
            instance = new WaterIntakeStore(context);
        }
        return instance;
    }

    public void saveWaterCount(int count) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentData = dateFormat.format(new Date());
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as date, comma, count; each save overwrites the previous pair.
        editor.putString("water_num", currentData + "," + count);
        editor.apply();
    }

    public int getWaterCount() {
        int count = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentData = dateFormat.format(new Date());
        String waterNum = preferences.getString("water_num", "");
        if (!TextUtils.isEmpty(waterNum)) {
            String[] waters = waterNum.split(",");
            // An entry from an earlier day fails this check, leaving count at 0.
            if (currentData.equals(waters[0])) {
                count = Integer.parseInt(waters[1]);
            }
        }
        return count;
    }
}
