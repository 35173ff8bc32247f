/*
 * Keeps live-show reservations as a set of alarms loaded from secure preferences, together with an
 * id counter read from plain preferences. The lazily created singleton reads both once, in its
 * constructor. removeExpired then prunes alarms whose end time has passed, changing only the
 * in-memory set.
 */
package com.valsaro.minebex.live.alarm;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 直播预约功能，简单设置到本地
 */
public final class LiveAlarmManager {

    private static LiveAlarmManager instance;

    private LiveAlarmManager() {
        String alarmsJson = PreferenceUtils.getSecureString(AppGlobals.getApplication(),
                "KEY_LIVE_ALARM");
        // Falls back to 3000000 when no counter has been stored.
        generateId = PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(),
                "KEY_LIVE_GENERATE_ID", 3000000);

        if (!TextUtils.isEmpty(alarmsJson)) {
            alarms = GsonUtils.fromJson4(alarmsJson, new TypeToken<HashSet<LiveAlarm>>() {
            }.getType());
        } else {
            // An empty or missing stored value starts an empty set instead of being parsed.
            alarms = new HashSet();
        }
    }

    public static LiveAlarmManager getInstance() {
        if (instance == null) {
            instance = new LiveAlarmManager();
        }
        return instance;
    }

    public void removeExpired() {
        long currentTime = System.currentTimeMillis();
        for (Iterator<LiveAlarm> iterator = alarms.iterator(); iterator.hasNext(); ) {
            LiveAlarm liveAlarm = iterator.next();
            // An end time equal to the current time is kept; only strictly earlier ones are
            // removed.
            if (liveAlarm.endTime < currentTime) {
                iterator.remove();
            }
        }
    }

    public int generateId;

    public Set<LiveAlarm> alarms;

    /**
     * Alarms compare by id alone, so the set keeps one entry for each non-empty id; an alarm with
     * an empty id hashes by identity.
     */
    public static final class LiveAlarm {

        public String id;
        public int    type;
        public String title;
        public String content;
        public long   endTime;

        @Override
        public boolean equals(Object o) {
            if (o instanceof LiveAlarm) {
                return TextUtils.equals(((LiveAlarm) o).id, id);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            if (!TextUtils.isEmpty(id)) {
                return id.hashCode();
            }
            return super.hashCode();
        }
    }
}
