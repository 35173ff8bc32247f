/*
 * Click listener with the same body as ProductDetailActivity$40: each click calls the activity's
 * reloadData.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class ProductDetailActivity$41
  implements View.OnClickListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$41(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.reloadData();
  }
}
