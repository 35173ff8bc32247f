/*
 * Synchronous action that asks ReminderScheduler to schedule reminders for the application
 * context, then returns null.
 */
package com.valsaro.minebex.oversea.api;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.oversea.utils.ReminderScheduler;

/**
 * 执行下一个提醒计划
 */
public class NextNoticeAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        ReminderScheduler.scheduleReminders(AppGlobals.getApplication());
        return null;
    }

}
