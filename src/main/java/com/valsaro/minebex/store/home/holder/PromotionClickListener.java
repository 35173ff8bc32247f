/*
 * Handles a tap on a home promotion card by opening the ad target of the holder's current model
 * and then sending a click event with the seller uid and the model's item id. The model is read
 * from the holder at tap time, so after the holder is rebound the tap reports the newest item.
 */
package com.valsaro.minebex.store.home.holder;

import android.view.View;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.store.utils.AdNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击活动打点
 */
public final class PromotionClickListener implements View.OnClickListener {

    /**
     * Holder whose context and model are read on each tap rather than copied here.
     */
    private PromotionHolder holder;

    private String sellerUid;

    public PromotionClickListener(PromotionHolder holder, String sellerUid) {
        this.holder = holder;
        this.sellerUid = sellerUid;
    }

    @Override
    public final void onClick(View v) {
        // Navigation runs before tracking, so an exception while opening the target stops the
        // event from being recorded.
        AdNavigator.openAdTarget(holder.context, holder.model.mTarget);

        String sellerUid = this.sellerUid;
        String name = "";
        // holder.model must be non-null here; it is dereferenced for both the target and the item
        // id.
        int itemId = holder.model.mIid;


        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("seller_uid", sellerUid);
        eventMap.put("item_id", itemId);
        EventTracker.getInstance().trackEvent(null, name, eventMap);
    }
}
