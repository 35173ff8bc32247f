/*
 * Task that shows the size popup for the captured view and SizeItem, but only when the current
 * itemDetail has an mProductSizeUrl. itemDetail is read when the task runs, not when it is
 * created.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.valsaro.minebex.model.SizeItem;

class ProductDetailActivity$38
  implements Runnable
{
  final ProductDetailActivity activity;
  final View view;
  final SizeItem sizeItem;

  ProductDetailActivity$38(ProductDetailActivity activity, View view, SizeItem sizeItem)
  {
    this.activity = activity;
    this.view = view;
    this.sizeItem = sizeItem;
  }

  @Override
  public void run()
  {
    if (this.activity.itemDetail.mProductSizeUrl != null)
      this.activity.showSizePopup(this.view, this.sizeItem);
  }
}
