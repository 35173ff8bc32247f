/*
 * Handles a tap on a similar-product card. It records a click event built from the item's ids and
 * the holder's tracking values, then opens the product detail page for that item. Optional keys
 * are added only when they have a value. The holder's context must be an Activity for the cast in
 * the launch call.
 */
package com.valsaro.minebex.martshow.findsimilar.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.martshow.common.HomeTabLauncher;
import com.valsaro.minebex.martshow.findsimilar.model.SingleItem;

import java.util.HashMap;
import java.util.Map;

final class SingleItemHolder$1 implements View.OnClickListener {
    private SingleItemHolder holder;
    private SingleItem item;
    private int position;

    SingleItemHolder$1(SingleItemHolder singleItemHolder, SingleItem singleItem, int position) {
        this.holder = singleItemHolder;
        this.item = singleItem;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // item_id, event_id, scene_id and position are always put in the map; the other keys
        // depend on the checks below.
        Map hashMap = new HashMap();
        hashMap.put("item_id", item.mIId);
        hashMap.put("event_id", item.mEventID);
        hashMap.put("scene_id", holder.sceneId);
        // page_track_data is skipped only when null, while the two strings checked below are also
        // skipped when empty.
        if (holder.pageTrackData != null) {
            hashMap.put("page_track_data", holder.pageTrackData);
        }
        if (!TextUtils.isEmpty(item.item_track_data)) {
            hashMap.put("item_track_data", item.item_track_data);
        }
        if (!TextUtils.isEmpty(holder.recomId)) {
            hashMap.put("recom_id", holder.recomId);
        }
        // A zero or negative fItemId, such as the default 0 of an unset adapter field, is left out
        // of the event.
        if (holder.fItemId > 0) {
            hashMap.put("f_item_id", holder.fItemId);
        }
        hashMap.put("position", this.position);
        AnalyseManager.getInstance().onClick(null, "推荐商品_点击", hashMap);
        // Passes the item id and variant id; the remaining arguments are fixed values.
        HomeTabLauncher.openProductDetail((Activity) this.holder.context, this.item.mIId, this.item.mVId, true, -1, 0);
    }
}
