/*
 * Click handler for a product row in browse mode. It does nothing when the item has no jump
 * target. Otherwise it logs a click event under "e_name", if an event name was given, and then
 * opens the target through HBRouter with the holder's context.
 */
package com.valsaro.minebex.martshow.footprints.adapter;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.martshow.common.ClickEventTracker;
import com.valsaro.minebex.martshow.footprints.adapter.ProductFindSimilarHolder.ProductFindSimilar.Item;

import java.util.HashMap;
import java.util.Map;

final class ProductFindSimilarHolder$2 implements View.OnClickListener {
    private ProductFindSimilarHolder mHolder;
    private Item mItem;
    private String mEventName;

    ProductFindSimilarHolder$2(ProductFindSimilarHolder holder, Item item, String eventName) {
        this.mHolder = holder;
        this.mItem = item;
        this.mEventName = eventName;
    }

    @Override
    public final void onClick(View v) {
        // Tracking happens only when navigation will happen too, so clicks on items without a
        // target are not counted.
        if (!TextUtils.isEmpty(this.mItem.mTarget)) {
            if (!TextUtils.isEmpty(this.mEventName)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("e_name", this.mEventName);
                ClickEventTracker.trackClickMap(params);
            }
            HBRouter.open(this.mHolder.mContext, this.mItem.mTarget);
        }
    }
}
