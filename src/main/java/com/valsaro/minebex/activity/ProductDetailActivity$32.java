/*
 * Dialog button listener that closes the dialog if it is still showing and then calls
 * addToCart(false), so the add runs whether or not the dialog was visible.
 */
package com.valsaro.minebex.activity;

import android.app.Dialog;
import android.view.View;

class ProductDetailActivity$32
  implements View.OnClickListener
{
  final ProductDetailActivity activity;
  final Dialog dialog;

  ProductDetailActivity$32(ProductDetailActivity activity, Dialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    if (this.dialog.isShowing())
      this.dialog.dismiss();
    this.activity.addToCart(false);
  }
}
