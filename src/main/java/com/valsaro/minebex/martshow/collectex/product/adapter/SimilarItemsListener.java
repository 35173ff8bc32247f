/*
 * Opens the similar-items page for a product row on tap. Items with an id of zero or less are
 * ignored, and the event name is logged as a click only when it is non-empty. The page gets the
 * item's id, type and event id plus a fixed source tag.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.common.ClickEventTracker;

import java.util.HashMap;

final class SimilarItemsListener implements View.OnClickListener {

  private String eventName;
  private AddOnItemHolder holder;
  private AddOnItemHolder.ItemList.Item item;

  SimilarItemsListener(AddOnItemHolder holder, AddOnItemHolder.ItemList.Item item, String eventName) {
    this.holder = holder;
    this.item = item;
    this.eventName = eventName;
  }

  @Override
  public final void onClick(View v) {
    if (item.mIId <= 0) {
      return;
    }
    if (!TextUtils.isEmpty(eventName)) {
      HashMap<String, Object> map = new HashMap<>();
      map.put("e_name", eventName);
      ClickEventTracker.trackClickMap(map);
    }
    // The holder's context is cast to Activity, so the row must be created with an Activity
    // context.
    BrandShowRouter.openSimilarItems((Activity) holder.context, item.mIId, item.mType, item.mEventId, "app_my_collect_recom");
  }

}
