/*
 * Click listener that calls reloadData on the activity and nothing else; it holds no state beyond
 * the activity.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class ProductDetailActivity$40
  implements View.OnClickListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$40(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.reloadData();
  }
}
