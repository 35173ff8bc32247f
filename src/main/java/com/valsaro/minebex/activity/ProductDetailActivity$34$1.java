/*
 * Retry action for the failed-load empty view: it calls loadItemDetail again and then puts the
 * empty view into its fetching state, reaching the activity through the outer listener.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class ProductDetailActivity$34$1
  implements View.OnClickListener
{
  final ProductDetailActivity$34 detailListener;

  ProductDetailActivity$34$1(ProductDetailActivity$34 detailListener)
  {
    this.detailListener = detailListener;
  }

  @Override
  public void onClick(View view)
  {
    this.detailListener.activity.loadItemDetail();
    this.detailListener.activity.emptyView.resetAsFetching();
  }
}
