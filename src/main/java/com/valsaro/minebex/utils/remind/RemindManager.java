/*
 * Adds and deletes reminders by sending a network request and, once it succeeds, updating the
 * locally stored list through RemindStorage and the pending notification. Adding saves the event
 * and schedules it through RemindNotifier only if no stored event comes earlier. Deleting removes
 * the event, may cancel alarm 1120000, then schedules the earliest remaining event. The caller's
 * callback gets onSuccess even when the local step returns a non-zero code, and gets onError when
 * the request fails.
 */
package com.valsaro.minebex.utils.remind;

import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.alarmmannager.notification.AlarmUtils;
import com.valsaro.minebex.utils.remind.model.RemindEvent;
import com.valsaro.minebex.utils.remind.model.RemindEvents;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;
import com.valsaro.minebex.utils.remind.request.RemindAddCouponTakeRequest;
import com.valsaro.minebex.utils.remind.request.RemindDelRequest;

/**
 * 提醒的使用类
 */
public final class RemindManager {

    /**
     * 判断是否已经添加过提醒
     * @param mClassId classId
     * @param mIId iId
     * @return true： 已经添加过； false: 未添加过
     */
    public static boolean isRemindAdded(String mClassId, int mIId){
        // The probe carries only iId and classId, so a match depends on how RemindEvent.equals
        // compares these against stored events.
        RemindEvent event = new RemindEvent();
        event.mIId = mIId;
        event.mClassId = mClassId;

        RemindEvents events = RemindStorage.loadEvents(AppGlobals.getApplication());
        if (events.events.size() > 0) {
            for (RemindEvent e : events.events) {
                if (e != null && e.equals(event)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 添加优惠券提醒
     * @param remindEvent 提醒内容
     * @param fromType 来源
     * @param pageType 页面类型
     * @param callback 添加回调
     */
    public static void addCouponTakeRemind(final RemindEvent remindEvent, String fromType, int pageType, final RemindCallback callback){
        // A null event is reported as RemindException(1) without sending a request; callback
        // itself must not be null.
        if (remindEvent == null) {
            callback.onError(new RemindException(1));
            return;
        }
        RemindAddCouponTakeRequest request = new RemindAddCouponTakeRequest()
                .setFromType(fromType)
                .setPageType(pageType)
                .setIId(remindEvent.mIId);
        request.setRequestListener(new RequestListener() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onSuccess(Object data) {
                RemindResponseModel model = (RemindResponseModel) data;
                int result = RemindStorage.saveEvent(AppGlobals.getApplication(), remindEvent);
                // 0 means the event was stored or was already present; 2 means it had already
                // begun, so nothing is scheduled.
                if (result == 0) {
                    RemindEvents events = RemindStorage.loadEvents(AppGlobals.getApplication());
                    boolean isTimeConflict = false;
                    // The list now includes the new event; any event starting earlier, or at the
                    // same time with a higher level, keeps the current notification. For example,
                    // a stored begin of 1000 and a new begin of 2000 means no scheduling.
                    if (events != null && events.events.size() > 0) {
                        for (RemindEvent event : events.events) {
                            if (event.mBeginTime < remindEvent.mBeginTime
                                    || (event.mBeginTime == remindEvent.mBeginTime && event.levelBiggerThan(remindEvent))) {
                                isTimeConflict = true;
                                break;
                            }
                        }
                    }
                    if (!isTimeConflict) {
                        RemindNotifier.scheduleRemind(remindEvent);
                    }
                }
                callback.onSuccess(model);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
                ErrorHandler.handleException(e);
            }
        });
        RequestSender.send(request);
    }

    /**
     * 删除提醒项
     * @param remindEvent 提醒内容
     * @param callback 删除回调
     */
    public static void deleteRemind(final RemindEvent remindEvent, final RemindCallback callback){
        // remindEvent is dereferenced here, so it must not be null.
        RemindDelRequest request = new RemindDelRequest()
                                        .setIId(remindEvent.mIId);
        request.setRequestListener(new RequestListener() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onSuccess(Object data) {
                RemindResponseModel model = (RemindResponseModel) data;
                final RemindEvent event = remindEvent;
                int result = RemindStorage.removeEvent(AppGlobals.getApplication(), event);
                // -1 means the event was not stored locally; the alarm is left untouched, but
                // success is still reported.
                if (result == 0) {
                    RemindEvents events = RemindStorage.loadEvents(AppGlobals.getApplication());
                    boolean cancelAlarm = false;
                    if (events != null && events.events.size() > 0) {
                        // The alarm is cancelled only if no remaining event with the same classId
                        // (or the same type when classId is empty) begins at or before the removed
                        // one. Example: removing class A at 2000 while A at 1500 remains keeps the
                        // alarm.
                        cancelAlarm = true;
                        for (RemindEvent e : events.events) {
                            if (!TextUtils.isEmpty(event.mClassId)) {
                                if (TextUtils.equals(event.mClassId, e.mClassId)
                                        && e.mBeginTime <= event.mBeginTime){
                                    cancelAlarm = false;
                                }
                            } else {
                                if (TextUtils.equals(event.mType, e.mType)
                                        && e.mBeginTime <= event.mBeginTime) {
                                    cancelAlarm = false;
                                }
                            }
                        }

                        if (cancelAlarm) {
                            AlarmUtils.cancelUnpaidAlarm(1120000);
                        }
                    } else {
                        // No reminders are left, so the pending alarm is cancelled
                        // unconditionally.
                        AlarmUtils.cancelUnpaidAlarm(1120000);
                    }

                    RemindEvents now = RemindStorage.loadEvents(AppGlobals.getApplication());
                    RemindEvent currentEvent = new RemindEvent();
                    // Starting from Long.MAX_VALUE makes the first event always qualify; because
                    // the test uses <=, among equal begin times the last one in the list wins.
                    currentEvent.mBeginTime = Long.MAX_VALUE;
                    boolean hasEvent = false;
                    if (now != null && now.events.size() > 0) {
                        for (RemindEvent e : now.events) {
                            if (e.mBeginTime <= currentEvent.mBeginTime || (e.mBeginTime == currentEvent.mBeginTime && !currentEvent.levelBiggerThan(e))) {
                                hasEvent = true;
                                currentEvent = e;
                            }
                        }
                        // Rescheduling replaces whatever alarm is pending, so after any successful
                        // removal the earliest remaining event gets the notification.
                        if (hasEvent) {
                            RemindNotifier.scheduleRemind(currentEvent);
                        }
                    }
                }
                callback.onSuccess(model);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
                ErrorHandler.handleException(e);
            }
        });
        RequestSender.send(request);
    }
}
