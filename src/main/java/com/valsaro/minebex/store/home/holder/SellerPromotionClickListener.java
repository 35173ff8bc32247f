/*
 * Handles a tap on the seller's multi-item discount area. It records a click event with the seller
 * uid and then opens the target of the model given at construction through AdNavigator, using the
 * holder's context. Unlike PromotionClickListener, tracking happens before navigation and the
 * model does not follow the holder.
 */
package com.valsaro.minebex.store.home.holder;

import android.view.View;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.store.utils.AdNavigator;
import com.valsaro.minebex.store.home.model.SellerPromotionModel;

import java.util.HashMap;
import java.util.Map;

public final class SellerPromotionClickListener implements View.OnClickListener {

    private SellerPromotionHolder holder;

    private String sellerUid;

    /**
     * Model fixed when the listener is built; its mTarget is the destination on every tap.
     */
    private SellerPromotionModel model;

    public SellerPromotionClickListener(SellerPromotionHolder holder, String sellerUid, SellerPromotionModel model) {
        this.holder = holder;
        this.sellerUid = sellerUid;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        String sellerUid = this.sellerUid;
        String name = "多件优惠区域_点击";

        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("seller_uid", sellerUid);
        EventTracker.getInstance().trackEvent(null, name, eventMap);

        AdNavigator.openAdTarget(holder.context, model.mTarget);
    }
}
