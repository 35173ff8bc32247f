/*
 * Handles taps on a store home section title. It routes to the item's subtitle value, then logs an
 * event_click event carrying a fixed event name, a fixed router value and the seller uid.
 */
package com.valsaro.minebex.store.home.holder;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.store.home.model.StoreTitleSubtitleModel;

import java.util.HashMap;
import java.util.Map;

public final class StoreTitleHolder$1 implements View.OnClickListener{
    private StoreTitleSubtitleModel item;
    private StoreTitleHolder holder;
    private String sellerUid;
    public StoreTitleHolder$1(StoreTitleHolder holder, StoreTitleSubtitleModel item, String sellerUid) {
        this.holder = holder;
        this.item = item;
        this.sellerUid = sellerUid;
    }
    @Override
    public final void onClick(View v) {
        // Navigation happens before tracking. The seller uid is the one captured when the listener
        // was built, not read again at tap time.
        HBRouter.open(holder.context, item.subtitle);
        Map<String, Object> eventProps = new HashMap<>();
        eventProps.put("e_name", "今日必抢_全部按钮");
        eventProps.put("router", "bb/store/home");
        eventProps.put("seller_uid", sellerUid);
        AnalyseManager.getAnalyser().trackEvent("event_click", eventProps);
    }
}
