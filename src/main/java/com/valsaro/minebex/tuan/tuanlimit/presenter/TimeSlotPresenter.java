/*
 * Fetches the list of time slots and reports them to a callback. Each call supersedes any
 * unfinished request. Null and invalid slots are removed before the callback sees the list. An
 * empty result is reported as onEmpty, and a missing response as onLoadError.
 */
package com.valsaro.minebex.tuan.tuanlimit.presenter;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.tuan.tuanlimit.model.TimeSlotListModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TimeSlotModel;
import com.valsaro.minebex.tuan.tuanlimit.request.GetTimeSlotListRequest;

import java.util.Iterator;
import java.util.List;

public final class TimeSlotPresenter {
    TimeSlotCallback callback;
    private GetTimeSlotListRequest request;

    public TimeSlotPresenter(TimeSlotCallback callback) {
        this.callback = callback;
    }

    public final void loadTimeSlots() {
        // Unlike the other presenters, an in-flight request is finished and replaced rather than
        // kept, so only the latest request's listener is attached to a live request.
        if (this.request != null && !this.request.isFinish()) {
            this.request.finish();
            this.request = null;
        }
        this.request = new GetTimeSlotListRequest();
        this.request.setRequestListener(new TimeSlotRequestCallback());
        RequestSender.send(this.request);
    }

    final class TimeSlotRequestCallback implements RequestListener {
        private TimeSlotPresenter presenter = TimeSlotPresenter.this;

        public final void onComplete() {
        }

        public final void onSuccess(Object result) {
            TimeSlotListModel timeSlotListModel = (TimeSlotListModel) result;
            // A null response is reported as an error. A response whose slot list is null triggers
            // no callback at all.
            if (timeSlotListModel == null && this.presenter.callback != null) {
                this.presenter.callback.onLoadError();
            } else if (this.presenter.callback != null && timeSlotListModel.mTimeSlots != null) {
                Iterator<TimeSlotModel> iterator = timeSlotListModel.mTimeSlots.iterator();
                while (iterator.hasNext()) {
                    TimeSlotModel slotModel = iterator.next();
                    if (slotModel == null) {
                        iterator.remove();
                    }
                    // A null slot has already been removed by the check above. This check only
                    // drops non-null slots that fail isValidty, so each element is removed at most
                    // once.
                    if (slotModel != null && !slotModel.isValidty()) {
                        iterator.remove();
                    }
                }
                // After filtering, a non-empty list is passed on together with the current slot
                // ID. An empty list reports onEmpty.
                if (timeSlotListModel.mTimeSlots != null && timeSlotListModel.mTimeSlots.size() > 0) {
                    this.presenter.callback.onTimeSlotsLoaded(timeSlotListModel.mTimeSlots, timeSlotListModel.mCurrTimeSlotId);
                } else if (this.presenter.callback != null) {
                    this.presenter.callback.onEmpty();
                }
            }
        }

        public final void onError(Exception exception) {
            if (this.presenter.callback != null) {
                this.presenter.callback.onLoadError();
            }
        }
    }

    public interface TimeSlotCallback {
        void onEmpty();

        void onTimeSlotsLoaded(List<TimeSlotModel> timeSlots, String currTimeSlotId);

        void onLoadError();
    }
}
