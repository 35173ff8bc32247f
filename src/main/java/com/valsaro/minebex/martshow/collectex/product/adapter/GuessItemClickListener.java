/*
 * Opens the detail page of a recommended item on tap, then logs the click with the item's page and
 * item track data and its list position.
 */
package com.valsaro.minebex.martshow.collectex.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valsaro.minebex.martshow.common.BrandShowRouter;

final class GuessItemClickListener implements View.OnClickListener {

  private Context context;
  private GuessULikeHolder.GuessULikeList.Item item;
  private int position;
  private GuessULikeHolder holder;


  GuessItemClickListener(GuessULikeHolder holder, Context context, GuessULikeHolder.GuessULikeList.Item item, int position) {
    this.holder = holder;
    this.context = context;
    this.item = item;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    // The stored context is cast to Activity, so this listener must be built with an Activity
    // context or the cast throws.
    BrandShowRouter.openOverseaItemDetail((Activity) context, item.mIid);

    GuessULikeHolder.trackEvent("我的收藏_猜你喜欢_推荐商品_点击", item.mPageTrackData, item.mItemTrackData, item.mIid, position);
  }

}
