/*
 * Task that calls showThumbnailPopup with the anchor view, index and item list captured at
 * construction, so the call can be scheduled as a Runnable rather than made at once.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import java.util.List;

class ProductDetailActivity$37
  implements Runnable
{
  final ProductDetailActivity activity;
  final View view;
  final int index;
  final List items;

  ProductDetailActivity$37(ProductDetailActivity activity, View view, int index, List items)
  {
    this.activity = activity;
    this.view = view;
    this.index = index;
    this.items = items;
  }

  @Override
  public void run()
  {
    this.activity.showThumbnailPopup(this.view, this.index, this.items);
  }
}
