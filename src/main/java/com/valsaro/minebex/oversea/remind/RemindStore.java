/*
 * Persists two kinds of data in SharedPreferences. Loop and shortcut ad lists go into
 * oversea_home_setting as JSON with an end time six hours ahead, and are read back only until that
 * time. Reminder events are kept as one RemindEvents JSON under a per-user key in remind_settings.
 * Each change reads that JSON, edits the list and writes it back with apply(). Removing reminders
 * by type also removes and cancels the alarm tied to that type.
 */
package com.valsaro.minebex.oversea.remind;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.oversea.model.OverseaAdsList;
import com.valsaro.minebex.oversea.model.RemindEvent;
import com.valsaro.minebex.oversea.model.RemindEvents;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.core.AlarmScheduler;
import com.valsaro.minebex.utils.alarmmannager.core.RestartAlarmStore;

import java.util.Iterator;
import java.util.List;

public class RemindStore {
    /**
     * Fixed when the class is first loaded, using the user id current at that moment; it does not
     * follow later account changes.
     */
    private static final String remindKey = "remind_infos_" + AccountManager.getUserInfo().mUId;
    private static SharedPreferences homeSettings;
    private static SharedPreferences remindSettings;

    public RemindStore() {
    }

    /**
     * Cached on first call; once set, the Context passed on later calls is not used.
     */
    public static SharedPreferences getHomeSettings(Context context) {
        if (homeSettings == null) {
            homeSettings = context.getSharedPreferences("oversea_home_setting", 0);
        }

        return homeSettings;
    }

    /**
     * Returns null when nothing is stored, when the JSON does not parse into a list, or when its
     * mEndTime has passed; otherwise it returns the stored list.
     */
    public static List<Ads> getLoopAds(Context context) {
        List result = null;
        String loopad = getHomeSettings(context).getString("oversea_home_loop", "");
        if (!TextUtils.isEmpty(loopad)) {
            OverseaAdsList list = JsonUtils.fromJsonClass(loopad, OverseaAdsList.class);
            if (list != null && !TimeUtils.hasPassed(list.mEndTime)) {
                result = list.mAdsList;
            }
        }

        return result;
    }

    public static void saveLoopAds(Context context, List<Ads> list) {
        SharedPreferences.Editor editor = getHomeSettings(context).edit();
        OverseaAdsList adsList = new OverseaAdsList();
        adsList.mAdsList = list;
        // Expiry is six hours ahead in seconds. For example, server time 1,000,000,000 ms gives
        // 1,000,000 s, plus 21600 gives an mEndTime of 1,021,600.
        adsList.mEndTime = TimeUtils.getServerTimeMillis() / 1000L + 21600L;
        editor.putString("oversea_home_loop", adsList.toJsonString());
        editor.apply();
    }

    /**
     * Same read and expiry rule as getLoopAds, but under the shortcuts key.
     */
    public static List<Ads> getShortcutAds(Context context) {
        List result = null;
        String shortcut = getHomeSettings(context).getString("oversea_home_shortcuts", "");
        if (!TextUtils.isEmpty(shortcut)) {
            OverseaAdsList list = JsonUtils.fromJsonClass(shortcut, OverseaAdsList.class);
            if (list != null && !TimeUtils.hasPassed(list.mEndTime)) {
                result = list.mAdsList;
            }
        }

        return result;
    }

    public static void saveShortcutAds(Context context, List<Ads> list) {
        SharedPreferences.Editor editor = getHomeSettings(context).edit();
        OverseaAdsList adsList = new OverseaAdsList();
        adsList.mAdsList = list;
        // Same six-hour end time as saveLoopAds.
        adsList.mEndTime = TimeUtils.getServerTimeMillis() / 1000L + 21600L;
        editor.putString("oversea_home_shortcuts", adsList.toJsonString());
        editor.apply();
    }

    public static SharedPreferences getRemindSettings(Context context) {
        if (remindSettings == null) {
            remindSettings = context.getSharedPreferences("remind_settings", 0);
        }

        return remindSettings;
    }

    /**
     * An empty store gives a fresh RemindEvents. Otherwise the parse result of the stored JSON is
     * returned as is.
     */
    public static RemindEvents getRemindEvents(Context context) {
        String settings = getRemindSettings(context).getString(remindKey, "");
        return TextUtils.isEmpty(settings) ? new RemindEvents() : JsonUtils.fromJsonClass(settings, RemindEvents.class);
    }

    /**
     * Appends event and writes the list back only when no stored event has the same mIId; a
     * duplicate leaves storage untouched. A null event does nothing.
     */
    public static void addRemindEvent(Context context, RemindEvent event) {
        if (event != null) {
            // Events without a type default to oversea, which removeEventsByType later matches on.
            event.mType = TextUtils.isEmpty(event.mType) ? "oversea" : event.mType;
            SharedPreferences settings = getRemindSettings(context);
            SharedPreferences.Editor editor = settings.edit();
            String json = settings.getString(remindKey, "");
            RemindEvents events;
            if (TextUtils.isEmpty(json)) {
                events = new RemindEvents();
            } else {
                events = JsonUtils.fromJsonClass(json, RemindEvents.class);
            }

            Iterator<RemindEvent> iterator = events.events.iterator();

            // Only store the event when no event with the same item id exists yet
            RemindEvent currentEvent;
            // The save happens only once the iterator runs out. A match on mIId ends the do-while
            // and leaves the method without writing.
            do {
                if (!iterator.hasNext()) {
                    events.events.add(event);
                    editor.putString(remindKey, events.toJsonString());
                    editor.apply();
                    return;
                }

                currentEvent = iterator.next();
            } while (event.mIId != currentEvent.mIId);

        }
    }

    /**
     * Removes every event whose mIId equals iId, then rewrites the key even when nothing matched
     * or the store was empty.
     */
    public static void removeRemindEvent(Context context, int iId) {
        SharedPreferences settings = getRemindSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        String json = settings.getString(remindKey, "");
        RemindEvents events;
        if (TextUtils.isEmpty(json)) {
            events = new RemindEvents();
        } else {
            events = JsonUtils.fromJsonClass(json, RemindEvents.class);
        }

        if (events.events.size() > 0) {
            Iterator<RemindEvent> it = events.events.iterator();
            while (it.hasNext()) {
                if (iId == it.next().mIId) {
                    it.remove();
                }
            }
        }

        editor.putString(remindKey, events.toJsonString());
        editor.apply();
    }

    public static boolean hasRemindEvent(Context context, int iid) {
        RemindEvents events = getRemindEvents(context);
        boolean result = false;
        if (events.events.size() > 0) {
            Iterator<RemindEvent> iterator = events.events.iterator();

            while (iterator.hasNext()) {
                RemindEvent event = iterator.next();
                if (iid == event.mIId) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public static void removeExpiredEvents(Context context) {
        SharedPreferences settings = getRemindSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        String json = settings.getString(remindKey, "");
        RemindEvents events;
        if (TextUtils.isEmpty(json)) {
            events = new RemindEvents();
        } else {
            events = JsonUtils.fromJsonClass(json, RemindEvents.class);
        }

        if (events.events.size() > 0) {
            Iterator<RemindEvent> iterator = events.events.iterator();
            while (iterator.hasNext()) {
                // mBeginTime is the cut-off here: once an event's begin time has passed, the event
                // is dropped.
                if (TimeUtils.hasPassed(iterator.next().mBeginTime)) {
                    iterator.remove();
                }
            }
        }

        editor.putString(remindKey, events.toJsonString());
        editor.apply();
    }

    /**
     * Removes all events whose mType equals type, using TextUtils.equals so that two nulls also
     * match. It then cancels one alarm: id 1111112 for tuan, 1111111 for any other type.
     */
    public static void removeEventsByType(Context context, String type) {
        SharedPreferences settings = getRemindSettings(context);
        SharedPreferences.Editor editor = settings.edit();
        String json = settings.getString(remindKey, "");
        RemindEvents events;
        if (TextUtils.isEmpty(json)) {
            events = new RemindEvents();
        } else {
            events = JsonUtils.fromJsonClass(json, RemindEvents.class);
        }

        if (events.events.size() > 0) {
            Iterator<RemindEvent> iterator = events.events.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().mType, type)) {
                    iterator.remove();
                }
            }
        }

        editor.putString(remindKey, events.toJsonString());
        editor.apply();
        if (TextUtils.equals("tuan", type)) {
            RestartAlarmStore.removeAlarm(1111112);
            AlarmScheduler.cancelUnpaidAlarm(1111112);
        } else {
            RestartAlarmStore.removeAlarm(1111111);
            AlarmScheduler.cancelUnpaidAlarm(1111111);
        }

    }

    /**
     * Clears every key in remind_settings, not only this user's key, and cancels both alarm ids.
     */
    public static void clearAllReminds(Context context) {
        SharedPreferences settings = getRemindSettings(context);
        settings.edit().clear().apply();
        RestartAlarmStore.removeAlarm(1111112);
        AlarmScheduler.cancelUnpaidAlarm(1111112);
        RestartAlarmStore.removeAlarm(1111111);
        AlarmScheduler.cancelUnpaidAlarm(1111111);
    }

    /**
     * Replaces a whole type at once: the type of the first event decides what is removed. For
     * example, a batch of two tuan events first drops all stored tuan events and the tuan alarm,
     * then appends both. Events of other types in the batch are added without their stored
     * counterparts being removed.
     */
    public static void addRemindEvents(Context context, RemindEvents remindEvents) {
        if (remindEvents != null && remindEvents.events.size() > 0) {
            removeEventsByType(context, remindEvents.events.get(0).mType);
            SharedPreferences settings = getRemindSettings(context);
            SharedPreferences.Editor editor = settings.edit();
            // Read after removeEventsByType has applied its write, so the batch is merged onto the
            // pruned list.
            String json = settings.getString(remindKey, "");
            RemindEvents alllEvents;
            if (TextUtils.isEmpty(json)) {
                alllEvents = new RemindEvents();
            } else {
                alllEvents = JsonUtils.fromJsonClass(json, RemindEvents.class);
            }

            // Added without the mIId duplicate check and the mType default that addRemindEvent
            // applies.
            for (RemindEvent event : remindEvents.events) {
                alllEvents.events.add(event);
            }

            editor.putString(remindKey, alllEvents.toJsonString());
            editor.apply();
        }

    }
}
