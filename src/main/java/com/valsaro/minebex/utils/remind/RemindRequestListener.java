/*
 * Request listener carrying its own event and callback. On success it stores the event and, when
 * no stored event comes earlier, schedules its notification through RemindNotifier, matching the
 * add flow in RemindManager.
 */
package com.valsaro.minebex.utils.remind;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.remind.model.RemindEvent;
import com.valsaro.minebex.utils.remind.model.RemindEvents;
import com.valsaro.minebex.utils.remind.model.RemindResponseModel;

public final class RemindRequestListener implements RequestListener {

    private RemindCallback callback;
    private RemindEvent event;
    public RemindRequestListener(RemindCallback callback, RemindEvent event) {
        this.callback = callback;
        this.event = event;
    }

    @Override
    public void onSuccess(Object data) {
        RemindResponseModel model = (RemindResponseModel) data;
        int result = RemindStorage.saveEvent(AppGlobals.getApplication(), event);
        // Expired events (result 2) are neither stored nor scheduled, yet onSuccess is still
        // called.
        if (result == 0) {
            RemindEvents events = RemindStorage.loadEvents(AppGlobals.getApplication());
            boolean isTimeConflict = false;
            if (events != null && events.events.size() > 0) {
                // The loop variable shadows the field, so this.event is the event being added; the
                // list already contains it after saveEvent.
                for (RemindEvent event : events.events) {
                    if (event.mBeginTime < this.event.mBeginTime
                            || (event.mBeginTime == this.event.mBeginTime && event.levelBiggerThan(this.event))) {
                        isTimeConflict = true;
                        break;
                    }
                }
            }
            if (!isTimeConflict) {
                RemindNotifier.scheduleRemind(this.event);
            }
        }
        this.callback.onSuccess(model);
    }

    @Override
    public void onComplete() {
        this.callback.onComplete();
    }

    @Override
    public void onError(Exception e) {
        // The callback receives the error before ErrorHandler processes it.
        this.callback.onError(e);
        ErrorHandler.handleException(e);
    }
}
