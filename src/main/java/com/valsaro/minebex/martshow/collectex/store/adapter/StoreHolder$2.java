/*
 * Click handler that opens a store item's jump target through HBRouter, first sending a
 * click-tracking event named by eventName when one is given; an item with an empty or null target
 * makes the click do nothing.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.martshow.common.ClickEventTracker;

import java.util.HashMap;

final class StoreHolder$2 implements View.OnClickListener {
    private StoreHolder holder;
    private StoreHolder.StoreItem item;
    private String eventName;
    private Context context;

    StoreHolder$2(final StoreHolder holder, final StoreHolder.StoreItem item, final String eventName, final Context context) {
        this.holder = holder;
        this.item = item;
        this.eventName = eventName;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(this.item.mTarget)) {
            // Tracking is optional: with an empty or null event name the target still opens, just
            // with no event sent.
            if (!TextUtils.isEmpty(eventName)) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("e_name", eventName);
                ClickEventTracker.trackClickMap(map);
            }
            HBRouter.open(context, item.mTarget);
        }
    }
}
