/*
 * Keeps a record of daily reads as a map from a date string to the second-based timestamp at which
 * that date was read. The map is stored in preferences under a key built from the user id and the
 * selected baby's id. recordRead adds an entry only for reads timed today, and clearExpired drops
 * entries from earlier days. hasRead and getHistoryCount query the map, the latter capped by
 * maxHistorySize, which the daily list sets to today's item count.
 */
package com.valsaro.minebex.forum.yuer.history;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.baby.BabyProfileHelper;
import com.valsaro.minebex.baby.model.BabyProfile;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ReadHistoryCache {
    /**
     * Static and shared by every caller: it is 6 until setMaxHistorySize replaces it.
     */
    private static int maxHistorySize = 6;
    // 零填充的日期格式，保证按字符串比较时与日期先后一致
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private static Map<String, Long> loadHistory(Context context) {
        String userId = String.valueOf(UserSessionManager.getUserInfo().mUId);
        int babyId = getSelectedBabyId();
        String historyKey = userId + "_daily_read_history_" + babyId;

        // Reads the stored string with an empty fallback. Callers check the result for null or
        // emptiness before using it.
        return GsonUtils.fromJson4(PreferenceUtils.getStringOrFallback(context, historyKey, ""), new TypeToken<Map<String, Long>>() {
        }.getType());
    }

    /**
     * Returns the id of the first profile marked selected, or 0 when the list is empty or none is
     * selected; histories then share the key ending in 0.
     */
    private static int getSelectedBabyId() {
        int babyId = 0;

        List<BabyProfile> babyProfileList = BabyProfileHelper.loadBabyProfiles();
        if (!CollectionUtils.isEmpty(babyProfileList)) {
            for (BabyProfile profile : babyProfileList) {
                // 选择的宝宝
                if (profile.isSelected()) {
                    babyId = profile.baby_id;
                    break;
                }
            }
        }

        return babyId;
    }

    public static int getHistoryCount(Context context) {
        int count = 0;

        Map<String, Long> history = loadHistory(context);
        if (!CollectionUtils.isEmpty(history)) {
            // The cap applies only to the reported count: 8 stored entries with a cap of 5 return
            // 5.
            count = Math.min(history.size(), maxHistorySize);
        }

        return count;
    }

    public static void recordRead(Context context, String date, long timesec) {
        // 确认为当前日期内已阅读
        long currentDate = System.currentTimeMillis() / 1000;
        if (!TimeUtils.isSameDay(timesec, currentDate)) {
            return;
        }

        // 加载
        Map<String, Long> history = loadHistory(context);
        if (history == null) {
            // A new map is created when nothing usable was loaded.
            history = new HashMap<>(maxHistorySize);
        }

        // 更新
        history.put(date, timesec);

        String userId = String.valueOf(UserSessionManager.getUserInfo().mUId);
        int babyId = getSelectedBabyId();
        String historyKey = userId + "_daily_read_history_" + babyId;
        // 保存
        PreferenceUtils.putSecureString(context, historyKey, history.toString());
    }

    public static boolean hasRead(Context context, String date) {
        Map<String, Long> history = loadHistory(context);
        boolean hasRead = false;

        if (!CollectionUtils.isEmpty(history)) {
            hasRead = history.containsKey(date);
        }

        return hasRead;
    }

    public static void clearExpired(Context context) {
        String userId = String.valueOf(UserSessionManager.getUserInfo().mUId);
        int babyId = getSelectedBabyId();
        String historyKey = userId + "_daily_read_history_" + babyId;

        String json = PreferenceUtils.getStringOrFallback(context, historyKey, "");
        Map<String, Long> history = GsonUtils.fromJson4(json, new TypeToken<Map<String, Long>>() {
        }.getType());

        if (!CollectionUtils.isEmpty(history)) {
            for (Iterator<Map.Entry<String, Long>> iterator = history.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Long> entry = iterator.next();

                boolean shouldDelete = true;

                // Entries with a null timestamp are always deleted.
                if (entry.getValue() != null) {
                    long timestamp = entry.getValue();
                    String currentDate = dateFormat.format(System.currentTimeMillis());
                    // Stored values are seconds, so they are scaled to milliseconds before
                    // formatting.
                    String itemDate = dateFormat.format(timestamp * 1000);

                    // Because the format is zero-padded, a string comparison orders dates
                    // correctly: earlier days sort below today and are removed, while today's
                    // entries are kept.
                    shouldDelete = itemDate.compareTo(currentDate) < 0;
                }

                if (shouldDelete) {
                    iterator.remove();
                }
            }

            // 保存
            PreferenceUtils.putSecureString(context, historyKey, history.toString());
        }
    }

    /**
     * Changes the cap for all later getHistoryCount calls across the app.
     */
    public static void setMaxHistorySize(int maxHistorySize) {
        ReadHistoryCache.maxHistorySize = maxHistorySize;
    }
}
