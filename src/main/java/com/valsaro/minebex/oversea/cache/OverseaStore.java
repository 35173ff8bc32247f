/*
 * Keeps two kinds of local state in SharedPreferences: banner and shortcut ad lists in
 * "oversea_home_setting", and the user's remind events in "remind_settings" as one JSON string
 * under remindKey. Each remind method reads that string, parses it (or starts from an empty
 * RemindEvents), changes the list and writes it back whole, so changes happen in memory and are
 * never merged with other writers. Removing events by type or clearing them also cancels the
 * matching alarms by code. All members are static and share the two lazily cached preference
 * objects.
 */
package com.valsaro.minebex.oversea.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.oversea.model.RemindEvent;
import com.valsaro.minebex.oversea.model.RemindEvents;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmRestartManager;
import com.valsaro.minebex.utils.alarmmannager.alarm.AlarmUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 存取逻辑相关
 */
public class OverseaStore {

    /**
     * Cached on first use and reused for the rest of the process.
     */
    private static SharedPreferences homePrefs;

    /**
     * Only the first call's context is used for the lookup; later calls return the cached object
     * whatever context they pass.
     */
    public static SharedPreferences getHomePrefs(Context context) {
        if (homePrefs == null) {
            homePrefs = context.getSharedPreferences("oversea_home_setting", Context.MODE_PRIVATE);
        }
        return homePrefs;
    }

    /**
     * Returns the stored list, or a built-in one-item default list when nothing has been saved yet
     * or an empty string was stored.
     */
    public static List<Ads> getLooperAds(Context context) {
        SharedPreferences prefs = getHomePrefs(context);
        String value = prefs.getString("oversea_home_looper", "");
        List<Ads> list;
        if (TextUtils.isEmpty(value)) {
            // The anonymous TypeToken subclass keeps the generic type List<Ads>, so Gson builds
            // Ads elements and not plain maps.
            list = JsonUtils.fromJsonType(
                    "[{\"rid\":0,\"sid\":0,\"begin\":1466585310,\"end\":1477786810,\"img\":\"\",\"width\":750,\"height\":300,\"title\":\"全球购商品渠道全揭秘\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"https://mp.mall.example/hms2_page/quanqiugouqudao/qudaojiemi.html\",\"desc\":\"全球购商品渠道全揭秘\",\"buying_info\":\"66万人在抢\"}]",
                    new TypeToken<List<Ads>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }
                    }.getType());
        } else {
            list = JsonUtils.fromJsonType(value, new TypeToken<List<Ads>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
            }.getType());
        }
        return list;
    }

    public static void saveLooperAds(Context context, List<Ads> list) {
        SharedPreferences prefs = getHomePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Serializes the whole list and replaces the earlier value; apply() writes to disk in the
        // background.
        editor.putString("oversea_home_looper", JsonUtils.toJsonString(list));
        editor.apply();
    }

    /**
     * Same pattern as getLooperAds under a separate key, with a three-item built-in default list.
     */
    public static List<Ads> getShortcutAds(Context context) {
        SharedPreferences prefs = getHomePrefs(context);
        String value = prefs.getString("oversea_shortcuts_ads", "");
        List<Ads> list;
        if (TextUtils.isEmpty(value)) {
            list = JsonUtils.fromJsonType(
                    "[{\"rid\":0,\"sid\":0,\"begin\":1469439600,\"end\":1469452810,\"img\":\"\",\"title\":\"全球团购\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"oversea_hot\",\"desc\":\"200152966\",\"buying_info\":\"747人在抢\"},{\"rid\":0,\"sid\":0,\"begin\":1464624000,\"end\":1495790410,\"img\":\"\",\"title\":\"国家馆\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"https://m.mall.example/app/oversea/country-v2.html\",\"desc\":\"国家馆\",\"buying_info\":\"99万+人在抢\"},{\"rid\":0,\"sid\":0,\"begin\":1469412000,\"end\":1469586010,\"img\":\"\",\"title\":\"全球购免税专区\",\"priority\":0,\"login\":0,\"ver\":\"1.0.0\",\"target\":\"https:\\/\\/mp.mall.example\\/hms2_page\\/shuigai\\/mianshui.html\",\"desc\":\"全球购免税专区\",\"label\":\"全球购免税专区\",\"buying_info\":\"5623人在抢\"}]",
                    new TypeToken<List<Ads>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }
                    }.getType());
        } else {
            list = JsonUtils.fromJsonType(value, new TypeToken<List<Ads>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
            }.getType());
        }
        return list;
    }

    public static void saveShortcutAds(Context context, List<Ads> list) {
        SharedPreferences prefs = getHomePrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("oversea_shortcuts_ads", JsonUtils.toJsonString(list));
        editor.apply();
    }

    private static SharedPreferences remindPrefs;

    /**
     * Built once, when the class is first initialized, from the user id current at that moment;
     * every remind read and write below uses this same key.
     */
    private static final String remindKey = "remind_infos_" + UserManager.getUser().mUId;


    public static SharedPreferences getRemindPrefs(Context context) {
        if (remindPrefs == null) {
            remindPrefs = context.getSharedPreferences("remind_settings", Context.MODE_PRIVATE);
        }
        return remindPrefs;
    }

    /**
     * Read-only path; returns a fresh empty RemindEvents when the key is missing or empty, and
     * never writes.
     */
    public static RemindEvents getRemindEvents(Context context) {
        SharedPreferences prefs = getRemindPrefs(context);
        String value = prefs.getString(remindKey, "");
        RemindEvents events;
        if (TextUtils.isEmpty(value)) {
            events = new RemindEvents();
        } else {
            events = JsonUtils.fromJsonClass(value, RemindEvents.class);
        }
        return events;
    }

    /**
     * Adds at most one event per mIId: if an event with the same mIId is already stored, nothing
     * is written and the stored one is kept unchanged.
     */
    public static void addRemindEvent(Context context, RemindEvent event) {
        if (null == event) return;
        // A missing or empty type defaults to "oversea", which removeRemindEventsByType later
        // matches by exact string.
        event.mType = TextUtils.isEmpty(event.mType) ? "oversea" : event.mType;
        SharedPreferences prefs = getRemindPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String value = prefs.getString(remindKey, "");
        RemindEvents events;
        if (TextUtils.isEmpty(value)) {
            events = new RemindEvents();
        } else {
            events = JsonUtils.fromJsonClass(value, RemindEvents.class);
        }
        boolean hasAddItem = false;
        for (RemindEvent item : events.events) {
            if (event.mIId == item.mIId) {
                hasAddItem = true;
                break;
            }
        }
        // The list is written back only when it changed; a duplicate leaves the stored JSON
        // untouched.
        if (!hasAddItem) {
            events.events.add(event);
            editor.putString(remindKey, events.toJsonString());
            editor.apply();
        }
    }


    /**
     * Deletes every stored event with this mIId, not just the first, and always writes the list
     * back, even when nothing matched.
     */
    public static void removeRemindEvent(Context context, int iid) {
        SharedPreferences prefs = getRemindPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String value = prefs.getString(remindKey, "");
        RemindEvents events;
        if (TextUtils.isEmpty(value)) {
            events = new RemindEvents();
        } else {
            events = JsonUtils.fromJsonClass(value, RemindEvents.class);
        }
        if (events.events.size() > 0) {
            // The iterator's remove is used so that entries can be deleted while the list is being
            // walked.
            for (Iterator<RemindEvent> iterator = events.events.iterator(); iterator.hasNext(); ) {
                RemindEvent item = iterator.next();
                if (iid == item.mIId) {
                    iterator.remove();
                }
            }
        }
        editor.putString(remindKey, events.toJsonString());
        editor.apply();
    }


    /**
     * Returns true on the first match; false for an empty or missing list.
     */
    public static boolean hasRemindEvent(Context context, int iid) {
        boolean flag = false;
        RemindEvents events = getRemindEvents(context);
        if (events.events.size() > 0) {
            for (RemindEvent item : events.events) {
                if (iid == item.mIId) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }


    /**
     * Drops each event whose mBeginTime TimeUtils.hasPassed reports as past; events whose begin
     * time has not passed stay.
     */
    public static void removeExpiredEvents(Context context) {
        SharedPreferences prefs = getRemindPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String value = prefs.getString(remindKey, "");
        RemindEvents events;
        if (TextUtils.isEmpty(value)) {
            events = new RemindEvents();
        } else {
            events = JsonUtils.fromJsonClass(value, RemindEvents.class);
        }
        if (events.events.size() > 0) {
            for (Iterator<RemindEvent> iterator = events.events.iterator(); iterator.hasNext(); ) {
                RemindEvent item = iterator.next();
                if (TimeUtils.hasPassed(item.mBeginTime)) {
                    iterator.remove();
                }
            }
        }
        editor.putString(remindKey, events.toJsonString());
        editor.apply();
    }


    /**
     * Removes every event whose mType equals type and then cancels the alarm code tied to that
     * type. TextUtils.equals treats two nulls as equal, so a null type removes events with a null
     * mType.
     */
    public static void removeRemindEventsByType(Context context, String type) {
        SharedPreferences prefs = getRemindPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String value = prefs.getString(remindKey, "");
        RemindEvents events;
        if (TextUtils.isEmpty(value)) {
            events = new RemindEvents();
        } else {
            events = JsonUtils.fromJsonClass(value, RemindEvents.class);
        }
        if (events.events.size() > 0) {
            for (Iterator<RemindEvent> iterator = events.events.iterator(); iterator.hasNext(); ) {
                RemindEvent item = iterator.next();
                if (TextUtils.equals(item.mType, type)) {
                    iterator.remove();
                }
            }
        }
        editor.putString(remindKey, events.toJsonString());
        editor.apply();
        // cancel alarm
        if (TextUtils.equals("tuan", type)) {
            // Example: type "tuan" cancels code 1111112, "tuanLimit" cancels 1111113, and any
            // other value, including "oversea" or null, falls to 1111111.
            AlarmRestartManager.removeAlarmsByCode(1111112);
            AlarmUtils.cancelUnpaidAlarm(1111112);
        } else if (TextUtils.equals("tuanLimit", type)) {
            AlarmRestartManager.removeAlarmsByCode(1111113);
            AlarmUtils.cancelUnpaidAlarm(1111113);
        } else {
            AlarmRestartManager.removeAlarmsByCode(1111111);
            AlarmUtils.cancelUnpaidAlarm(1111111);
        }
    }


    public static void clearRemindEvents(Context context) {
        SharedPreferences prefs = getRemindPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // clear() empties the whole "remind_settings" file, so events stored under any other
        // user's key are removed too, not only those under remindKey.
        editor.clear();
        editor.apply();
        // cancel alarm
        AlarmRestartManager.removeAlarmsByCode(1111112);
        AlarmUtils.cancelUnpaidAlarm(1111112);
        AlarmRestartManager.removeAlarmsByCode(1111111);
        AlarmUtils.cancelUnpaidAlarm(1111111);
        AlarmRestartManager.removeAlarmsByCode(1111113);
        AlarmUtils.cancelUnpaidAlarm(1111113);
    }

    /**
     * Replaces all stored events of one type with the given list; the type is taken from the first
     * event only, so the list is expected to hold a single type. A null or empty argument changes
     * nothing and cancels no alarm.
     */
    public static void addRemindEvents(Context context, RemindEvents remindEvents) {
        if (remindEvents != null && remindEvents.events.size() > 0) {
            // This also cancels that type's alarm. Its apply() updates the in-memory preferences
            // at once, so the read below already sees the list with the old events removed.
            removeRemindEventsByType(context, remindEvents.events.get(0).mType);
            SharedPreferences prefs = getRemindPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            String value = prefs.getString(remindKey, "");
            RemindEvents events;
            if (TextUtils.isEmpty(value)) {
                events = new RemindEvents();
            } else {
                events = JsonUtils.fromJsonClass(value, RemindEvents.class);
            }

            // Items are appended as given, with no mIId duplicate check and no default type filled
            // in, unlike addRemindEvent.
            for (RemindEvent item : remindEvents.events) {
                events.events.add(item);
            }

            editor.putString(remindKey, events.toJsonString());
            editor.apply();
        }
    }
}
