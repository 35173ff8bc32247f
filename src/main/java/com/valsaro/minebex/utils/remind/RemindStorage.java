/*
 * Persists the reminder list as one JSON string in the "remind_settings" SharedPreferences file,
 * under a per-user key. Every operation reads the whole list, changes it in memory and writes it
 * all back with apply. Callers such as RemindManager reload through loadEvents to see the result.
 */
package com.valsaro.minebex.utils.remind;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.remind.model.RemindEvent;
import com.valsaro.minebex.utils.remind.model.RemindEvents;

import java.util.Iterator;

/**
 * 使用SP做本地持久化
 */
final class RemindStorage {
    private static SharedPreferences preferences;
    /**
     * Computed once, when the class is initialized, from the user signed in at that moment, so the
     * key stays fixed for the rest of the process.
     */
    private static final String eventsKey = "remind_infos_" + UserSessionManager.getUserInfo().mUId;

    /**
     * 单例获取SP数据
     * @param ctx Context
     * @return SharePreferences
     */
    private static SharedPreferences getPreferences(Context ctx) {
        // The first caller's context creates the cached instance; later contexts are ignored.
        if (preferences == null) {
            preferences = ctx.getSharedPreferences("remind_settings", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 从缓存读取提醒项数据
     * @param ctx ctx
     * @return 提醒实体数据 @see {@link RemindEvents}
     */
    static RemindEvents loadEvents(Context ctx) {
        SharedPreferences p = getPreferences(ctx);
        String allEvents = p.getString(eventsKey, "");
        RemindEvents events;

        // A missing key yields an empty list rather than null.
        if (TextUtils.isEmpty(allEvents)) {
            events = new RemindEvents();
        } else {
            events = GsonUtils.fromJsonSafely(allEvents, RemindEvents.class);
        }
        return events;
    }

    /**
     * 保存提醒项
     * @param ctx ctx
     * @param remindEvent 提醒项
     * @return 0：成功；2：已过期
     */
    static int saveEvent(Context ctx, @NonNull RemindEvent remindEvent) {
        // Begin time is in seconds; an event that has already started is rejected with 2 and
        // nothing is written.
        if (remindEvent.mBeginTime * 1000 <= TimeUtils.getServerTimeMillis()) {
            return 2;
        }

        SharedPreferences p = getPreferences(ctx);
        SharedPreferences.Editor e = p.edit();
        String allEvents = p.getString(eventsKey, "");
        RemindEvents events;

        // 根据提醒提前提醒的时间，顺便自动删除已过期的数据
        if (TextUtils.isEmpty(allEvents)) {
            events = new RemindEvents();
        } else {
            events = GsonUtils.fromJsonSafely(allEvents, RemindEvents.class);
        }
        // Prunes events whose notification time has passed: begin minus countdown, or begin minus
        // 300 seconds when there is no countdown. A begin of 1000 with a countdown of 60 is
        // dropped once 940 has passed.
        if (events.events.size() > 0) {
            Iterator<RemindEvent> iterator = events.events.iterator();
            while (iterator.hasNext()) {
                RemindEvent event = iterator.next();
                if (event.mCountDown > 0) {
                    if (TimeUtils.hasPassed(event.mBeginTime - event.mCountDown)) {
                        iterator.remove();
                    }
                } else if (TimeUtils.hasPassed(event.mBeginTime - 300)) {
                    iterator.remove();
                }
            }
        }

        e.putString(eventsKey, events.toJsonString());
        e.apply();

        // 写入新数据
        remindEvent.mType = TextUtils.isEmpty(remindEvent.mType) ? "oversea" : remindEvent.mType;
        SharedPreferences preferences = getPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        // apply updates the in-memory preferences at once, so this read sees the pruned list.
        allEvents = preferences.getString(eventsKey, "");
        if (TextUtils.isEmpty(allEvents)) {
            events = new RemindEvents();
        } else {
            events = GsonUtils.fromJsonSafely(allEvents, RemindEvents.class);
        }
        for (RemindEvent event : events.events) {
            // A duplicate by equals returns 0 without adding, so callers cannot tell it apart from
            // a fresh save.
            if (remindEvent.equals(event)) {
                return 0;
            }
        }
        events.events.add(remindEvent);
        editor.putString(eventsKey, events.toJsonString());
        editor.apply();
        return 0;
    }

    /**
     * 移除提醒项
     * @param ctx ctx
     * @param remindEvent 提醒项
     * @return 0：已移除；-1：未找到
     */
    static int removeEvent(Context ctx, RemindEvent remindEvent) {
        int result = -1;
        SharedPreferences preferences = getPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        String allEvents = preferences.getString(eventsKey, "");
        RemindEvents events;
        if (TextUtils.isEmpty(allEvents)) {
            events = new RemindEvents();
        } else {
            events = GsonUtils.fromJsonSafely(allEvents, RemindEvents.class);
        }

        if (events.events.size() > 0) {
            Iterator<RemindEvent> iterator = events.events.iterator();
            while (iterator.hasNext()) {
                RemindEvent event = iterator.next();
                // Every equal entry is removed, not only the first; the list is rewritten even
                // when nothing matched.
                if (event != null && event.equals(remindEvent)) {
                    iterator.remove();
                    result = 0;
                }
            }
        }
        editor.putString(eventsKey, events.toJsonString());
        editor.apply();
        return result;
    }
}
