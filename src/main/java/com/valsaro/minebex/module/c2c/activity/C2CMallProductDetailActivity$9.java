/*
 * Click handler on the go-to-cart tip. It opens CartActivity, with cart extras when an item was
 * added on this page. It then hides the tip at once and removes pending message 1000, so the hide
 * animation does not run later on an already hidden tip.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.cart.activity.CartActivity;
import com.valsaro.minebex.utils.IntentUtils;

class C2CMallProductDetailActivity$9
  implements View.OnClickListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$9(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, CartActivity.class);
    if (this.activity.hasAddedCart)
      this.activity.putCartExtra(localIntent);
    IntentUtils.startActivity(this.activity, localIntent);
    this.activity.goToCartLayout.setVisibility(8);
    this.activity.uiHandler.removeMessages(1000);
  }
}
