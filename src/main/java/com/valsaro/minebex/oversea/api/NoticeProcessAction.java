/*
 * Adds or removes a reminder on a favorited item: an mNotice of 0 means add, and any other value
 * means delete. Events typed hybrid are handled only locally: the stored remind events and the
 * scheduler are updated, and the callback gets result true at once. Other types first send an add
 * or delete request for the item id, and update local state only after the server reports success.
 * Request errors go to the callback and to ErrorHandler, and local state stays as it was.
 */
package com.valsaro.minebex.oversea.api;

import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.oversea.model.RemindEvent;
import com.valsaro.minebex.oversea.request.OverseaFavorRemindAddRequest;
import com.valsaro.minebex.oversea.request.OverseaFavorRemindDelRequest;
import com.valsaro.minebex.oversea.utils.RemindEventUtils;
import com.valsaro.minebex.oversea.utils.ReminderScheduler;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为收藏的商品添加或取消提醒
 */
public class NoticeProcessAction extends AbstractAction<RemindEvent> {

    /**
     * Events of this type skip the network request and change only local reminder state.
     */
    private static final String TYPE_HYBRID = "hybrid";

    @Override
    public void action(RemindEvent remindEvent, ActionCallback callback) {
        // For example, mNotice 0 adds a reminder, while 1 or any other non-zero value deletes it.
        if (remindEvent.mNotice == 0) {
            onAddFavorNotice(remindEvent, callback);
        } else {
            onDelFavorNotice(remindEvent, callback);
        }
    }

    public void onAddFavorNotice(final RemindEvent remindEvent, final ActionCallback callback) {
        if (TextUtils.equals(remindEvent.mType, TYPE_HYBRID)) {
            onAddFavorNoticeLocal(remindEvent, callback);
            return;
        }

        OverseaFavorRemindAddRequest request = new OverseaFavorRemindAddRequest();
        request.mEntityParams.put("iid", remindEvent.mIId);

        request.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
                ErrorHandler.handleException(e);
            }

            @Override
            public void onSuccess(CommonData result) {
                // Local state changes only after the server accepts the add, so a failed request
                // leaves the stored events and the scheduled reminders untouched.
                RemindEventUtils.addRemindEvent(AppGlobals.getApplication(), remindEvent);
                ReminderScheduler.refreshReminders(AppGlobals.getApplication());

                callback.onSuccess(GsonUtils.toJson3(result));
            }
        });

        RequestSender.send(request);
    }

    /**
     * Local-only add. It stores the event, refreshes the scheduler and reports success without
     * contacting the server, so the callback never gets onError or onComplete on this path.
     */
    public void onAddFavorNoticeLocal(final RemindEvent remindEvent, final ActionCallback callback) {
        RemindEventUtils.addRemindEvent(AppGlobals.getApplication(), remindEvent);
        ReminderScheduler.refreshReminders(AppGlobals.getApplication());

        JSONObject jo = new JSONObject();
        try {
            jo.put("result", true);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        callback.onSuccess(jo);
    }

    public void onDelFavorNotice(final RemindEvent remindEvent, final ActionCallback callback) {
        if (TextUtils.equals(remindEvent.mType, TYPE_HYBRID)) {
            onDelFavorNoticeLocal(remindEvent, callback);
            return;
        }
        OverseaFavorRemindDelRequest request = new OverseaFavorRemindDelRequest();
        request.mEntityParams.put("iid", remindEvent.mIId);

        request.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
                ErrorHandler.handleException(e);
            }

            @Override
            public void onSuccess(CommonData result) {
                // After a successful delete, the event is removed from storage and then passed to
                // ReminderScheduler.addReminder, the same sequence the local delete path uses.
                RemindEventUtils.removeRemindEvent(AppGlobals.getApplication(), remindEvent);
                ReminderScheduler.addReminder(AppGlobals.getApplication(), remindEvent);
                callback.onSuccess(GsonUtils.toJson3(result));
            }
        });
        RequestSender.send(request);
    }

    /**
     * Local-only delete. It repeats the remote path's success steps and answers with a result-true
     * object, without calling onComplete.
     */
    public void onDelFavorNoticeLocal(final RemindEvent remindEvent, final ActionCallback callback) {
        RemindEventUtils.removeRemindEvent(AppGlobals.getApplication(), remindEvent);
        ReminderScheduler.addReminder(AppGlobals.getApplication(), remindEvent);

        JSONObject jo = new JSONObject();
        try {
            jo.put("result", true);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        callback.onSuccess(jo);
    }
}
