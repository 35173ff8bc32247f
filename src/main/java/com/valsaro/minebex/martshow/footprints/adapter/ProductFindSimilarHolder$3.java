/*
 * Click handler for the find-similar button. It acts only when the item id is positive, logs an
 * optional click event, and opens the similar-items page with the item's id, type, event id and a
 * fixed source string.
 */
package com.valsaro.minebex.martshow.footprints.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.common.ClickEventTracker;
import com.valsaro.minebex.martshow.footprints.adapter.ProductFindSimilarHolder.ProductFindSimilar.Item;

import java.util.HashMap;
import java.util.Map;

final class ProductFindSimilarHolder$3 implements View.OnClickListener {
    private ProductFindSimilarHolder mHolder;
    private Item mItem;
    private String mEventName;

    ProductFindSimilarHolder$3(ProductFindSimilarHolder holder, Item item, String eventName) {
        this.mHolder = holder;
        this.mItem = item;
        this.mEventName = eventName;
    }

    @Override
    public final void onClick(View v) {
        if (this.mItem.mIId > 0) {
            if (!TextUtils.isEmpty(this.mEventName)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("e_name", this.mEventName);
                ClickEventTracker.trackClickMap(params);
            }
            // The holder's context must be an Activity, or this cast throws.
            BrandShowRouter.openSimilarItems((Activity) this.mHolder.mContext, this.mItem.mIId, this.mItem.mType, this.mItem.mEventId, "app_my_collect_recom");
        }
    }
}
