/*
 * Replaces the whole stored remind event list with events parsed from the input's JSON string. It
 * then reschedules reminders and returns the base class's result for the same input.
 */
package com.valsaro.minebex.oversea.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.JsonUtil2;
import com.valsaro.minebex.oversea.api.model.NoticeItemString;
import com.valsaro.minebex.oversea.model.RemindEvent;
import com.valsaro.minebex.oversea.model.RemindEvents;
import com.valsaro.minebex.oversea.utils.RemindEventUtils;
import com.valsaro.minebex.oversea.utils.ReminderScheduler;

import java.util.List;

public class UpdateNoticeAction extends AbstractAction<NoticeItemString> {

    @Override
    public Object action(NoticeItemString mItem) {
        RemindEvents events = new RemindEvents();
        // JsonUtil2 parses mEvent as a JSON array, with a TypeToken so each element becomes a
        // RemindEvent.
        events.events = (List<RemindEvent>) JsonUtil2.fromJson2(mItem.mEvent, new TypeToken<List<RemindEvent>>() {
        }.getType());

        for (RemindEvent remindEvent : events.events) {
            // Events with a null or empty type default to oversea, so only events explicitly typed
            // hybrid are treated as local elsewhere.
            remindEvent.mType = TextUtils.isEmpty(remindEvent.mType) ? "oversea" : remindEvent.mType;
        }
        // Replacing the events before scheduling lets the scheduler run against the new list.
        RemindEventUtils.replaceRemindEvents(AppGlobals.getApplication(), events);
        ReminderScheduler.scheduleReminders(AppGlobals.getApplication());
        return super.action(mItem);
    }
}
