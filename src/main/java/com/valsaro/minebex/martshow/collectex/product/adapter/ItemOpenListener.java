/*
 * Opens an item's jump target through the router on tap, logging the click first. An item with a
 * null or empty target does nothing and sends no event.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;

final class ItemOpenListener implements View.OnClickListener {

  private AddOnItemHolder holder;
  private AddOnItemHolder.ItemList.Item item;

  ItemOpenListener(AddOnItemHolder holder, AddOnItemHolder.ItemList.Item item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final void onClick(View v) {
    if (TextUtils.isEmpty(item.mTarget)) {
      return;
    }
    AddOnItemHolder.trackItemEvent(item.mIId, item.mTag, "收藏夹_商品_商品");
    HBRouter.open(holder.context, item.mTarget);
  }

}
