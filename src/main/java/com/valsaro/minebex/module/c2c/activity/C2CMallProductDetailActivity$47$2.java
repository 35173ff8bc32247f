/*
 * Add-to-cart listener that handler message 1001 puts back on the buy button. It calls
 * buyNow(true), as the detail page's add-cart tap does.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CMallProductDetailActivity$47$2
  implements View.OnClickListener
{
  final C2CMallProductDetailActivity$47 parent;

  C2CMallProductDetailActivity$47$2(C2CMallProductDetailActivity$47 param47)
  {
    this.parent = param47;
  }

  @Override
  public void onClick(View paramView)
  {
    this.parent.activity.buyNow(true);
  }
}
