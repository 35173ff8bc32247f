/*
 * Cart entry click handler. It opens CartActivity only when TuanNavigator.redirectToLoginIfNeeded
 * returns false, and it adds the cart extras when an item has been added to the cart on this page.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.cart.activity.CartActivity;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.tuan.support.TuanNavigator;

class C2CMallProductDetailActivity$7
  implements View.OnClickListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$7(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // When this returns true, the tap does nothing more here.
    if (!TuanNavigator.redirectToLoginIfNeeded(this.activity))
    {
      Intent localIntent = new Intent(this.activity, CartActivity.class);
      if (this.activity.hasAddedCart)
        this.activity.putCartExtra(localIntent);
      IntentUtils.startActivity(this.activity, localIntent);
    }
  }
}
