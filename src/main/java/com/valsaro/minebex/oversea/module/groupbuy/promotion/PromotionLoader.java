/*
 * Loads one page of oversea promotion data and reports the outcome through a callback. All three
 * public loads go through requestPromotion, which builds a request, sets its slot id and begin
 * flag, forwards the listener's success or error to the callback, and queues it with RequestGuard.
 */
package com.valsaro.minebex.oversea.module.groupbuy.promotion;

import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.oversea.model.TimeSlots;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaPromotion;
import com.valsaro.minebex.oversea.module.groupbuy.request.GetOverseaPromotionRequest;
import com.valsaro.minebex.utils.Conditions;

public class PromotionLoader {
    private PromotionCallback callback;
    /**
     * Latest request sent. Its isFinished flag decides whether a new load may start.
     */
    private GetOverseaPromotionRequest request;

    public PromotionLoader(PromotionCallback callback) {
        this.callback = callback;
    }

    public void loadPromotion(int overseaId, int page) {
        requestPromotion(overseaId, null, page, false);
    }

    public void loadPromotionForSlot(int overseaId, TimeSlots timeslot, int page) {
        requestPromotion(overseaId, timeslot, page, false);
    }

    public void loadRemindPromotion(int overseaId, int page) {
        requestPromotion(overseaId, null, page, true);
    }

    private void requestPromotion(int overseaId, TimeSlots timeslot, int page, boolean isRemind) {

        // While a request is still running, the new load is dropped silently, so no callback fires
        // for that page.
        if (request != null && !request.isFinished) {
            return;
        }
        request = new GetOverseaPromotionRequest();

        request.setPage(page).setOverseaId(overseaId).setEnd(0);

        if (isRemind) {
            // Remind loads ignore slots and use slot id 0 with begin set to 1.
            request.setTimeSlotId(0).setBegin(1);
        } else {
            if (Conditions.isNonNull(timeslot)) {
                request.setTimeSlotId(timeslot.time_slot_id);
            } else {
                // With no slot given, slot id 0 is sent, the same as loadPromotion.
                request.setTimeSlotId(0);
            }
            request.setBegin(0);
        }

        request.setRequestListener(new SimpleListener<OverseaPromotion>() {
            @Override
            public void onSuccess(OverseaPromotion overseaPromotion) {
                callback.onPromotionLoaded(overseaPromotion);
            }

            @Override
            public void onError(Exception e) {
                callback.onPromotionFailed(e);
            }
        });
        RequestGuard.addRequest(request);

    }

    public interface PromotionCallback {
        void onPromotionLoaded(OverseaPromotion promotionDatas);

        void onPromotionFailed(Exception event);
    }
}
