/*
 * Reads and writes typed values (string, int, long, boolean) in the store that
 * PreferenceUtils.getPreferences returns, plus strings in any named preferences file. The many
 * alias names (put, set, get, removeData, the push methods) only forward to one typed method each,
 * so a change belongs in the typed method. Every write goes through apply(). The oversea reminders
 * are a single JSON string under one key: each change reads the whole list, edits it and writes it
 * all back.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valsaro.minebex.module.oversea.model.OverseaItem;
import com.valsaro.minebex.module.oversea.model.OverseaRemindEvent;
import com.valsaro.minebex.module.oversea.model.OverseaRemindEvents;

import java.util.Iterator;

/**
 * Plain values in the app's preferences, the same store {@link PreferenceUtils} uses, so a value
 * written through one class is read back through the other.
 */
public class PrefUtils {

    /**
     * Each call asks PreferenceUtils for the store again, and every getter, setter and remover of
     * the default store below goes through here.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceUtils.getPreferences(context);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, not null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // get right after this already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        setString(context, key, value);
    }

    public static int getInt(Context context, String key) {
        // A missing key reads as 0; a key stored as another type makes SharedPreferences throw
        // ClassCastException instead.
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        setInt(context, key, value);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        setLong(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        setBoolean(context, key, value);
    }

    /**
     * The get, put and set overloads pick the typed method by argument type: put(context, key, 5)
     * stores an int, while put(context, key, 5L) stores a long under the same key.
     */
    public static String get(Context context, String key) {
        return getString(context, key);
    }

    public static int get(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static void put(Context context, String key, String value) {
        setString(context, key, value);
    }

    public static void put(Context context, String key, int value) {
        setInt(context, key, value);
    }

    public static void put(Context context, String key, long value) {
        setLong(context, key, value);
    }

    public static void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void set(Context context, String key, int value) {
        setInt(context, key, value);
    }

    /** A string in the named preferences file. */
    public static String getString(Context context, String fileName, String key, String defValue) {
        // These named-file variants open their own file with MODE_PRIVATE, so their keys never
        // meet those of prefs(context).
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    /** Removes a key from the named preferences file. */
    public static void remove(Context context, String fileName, String key) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void removeData(Context context, String key) {
        remove(context, key);
    }

    public static boolean isPushClose(Context context) {
        // PreferenceUtils owns the push switch; isPushDisabled and setPushDisabled below are only
        // other names for these two.
        return PreferenceUtils.isPushClosed(context);
    }

    public static void setPushClose(Context context, boolean close) {
        PreferenceUtils.setPushClosed(context, close);
    }

    public static boolean isPushDisabled(Context context) {
        return isPushClose(context);
    }

    public static void setPushDisabled(Context context, boolean disabled) {
        setPushClose(context, disabled);
    }

    private static final String KEY_OVERSEA_REMINDS = "oversea_remind_events";

    /**
     * An empty stored string, a null parse result or a null events list all give a new
     * OverseaRemindEvents, so callers need no null check on the result itself.
     */
    private static OverseaRemindEvents getRemindItems(Context context) {
        String json = getString(context, KEY_OVERSEA_REMINDS, "");
        OverseaRemindEvents events = TextUtils.isEmpty(json) ? null
                : JsonUtils.fromJsonClass(json, OverseaRemindEvents.class);
        return events != null && events.events != null ? events : new OverseaRemindEvents();
    }

    /**
     * Saves a reminder for the oversea item, one per item id: an item already saved is left as
     * it is.
     */
    public static void addRemindItem(Context context, OverseaItem item) {
        OverseaRemindEvents events = getRemindItems(context);
        // Items match on iid against mIId; a match returns before anything is written, so saving
        // the same item twice stores one reminder.
        for (OverseaRemindEvent event : events.events) {
            if (event.iid == item.mIId) {
                return;
            }
        }
        OverseaRemindEvent event = new OverseaRemindEvent();
        event.iid = item.mIId;
        event.title = item.mTitle;
        events.events.add(event);
        // The whole list is written back as JSON under the one key, replacing the old string.
        putString(context, KEY_OVERSEA_REMINDS, events.toJsonString());
    }

    /** Removes the saved reminder of the oversea item with this id. */
    public static void removeRemindItem(Context context, int iid) {
        OverseaRemindEvents events = getRemindItems(context);
        // Iterator.remove lets entries go during the walk without a
        // ConcurrentModificationException, and every entry with this id is dropped, not only the
        // first.
        Iterator<OverseaRemindEvent> iterator = events.events.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().iid == iid) {
                iterator.remove();
            }
        }
        // The list is written back even when no entry matched.
        putString(context, KEY_OVERSEA_REMINDS, events.toJsonString());
    }
}
