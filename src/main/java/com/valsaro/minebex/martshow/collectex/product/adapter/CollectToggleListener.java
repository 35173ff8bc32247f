/*
 * Handles a tap on the collect button of a recommended item. An item already collected is passed
 * to onUncollect and any other item to onCollect, and the click is then logged with the item's
 * track data and row position.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

import android.view.View;

final class CollectToggleListener implements View.OnClickListener {

  private int position;
  private GuessULikeHolder holder;
  private GuessULikeHolder.GuessULikeList.Item item;
  private GuessULikeHolder.CollectListener listener;

  CollectToggleListener(GuessULikeHolder holder, GuessULikeHolder.GuessULikeList.Item item, GuessULikeHolder.CollectListener listener, int position) {
    this.holder = holder;
    this.item = item;
    this.listener = listener;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    // isCollected is only read here and is left unchanged by this listener.
    if (item.isCollected) {
      listener.onUncollect(item.mIid, item.mPid);
    } else {
      listener.onCollect(item.mIid, item.mPid);
    }

    GuessULikeHolder.trackEvent("我的收藏_商品收藏_猜你喜欢_收藏按钮_点击", item.mPageTrackData, item.mItemTrackData, item.mIid, position);

  }

}
