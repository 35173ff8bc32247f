/*
 * Click listener that calls addToCart(true) and then closes the activity's verifyDialog if it is
 * showing, so the add starts before the dialog goes away.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class ProductDetailActivity$5
  implements View.OnClickListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$5(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.addToCart(true);
    if (this.activity.verifyDialog.isShowing())
      this.activity.verifyDialog.dismiss();
  }
}
