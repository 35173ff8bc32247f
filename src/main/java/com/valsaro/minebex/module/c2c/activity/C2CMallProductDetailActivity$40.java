/*
 * Report menu item handler. It starts the report flow through the activity's openReport, then
 * closes the shared menu popup.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CMallProductDetailActivity$40
  implements View.OnClickListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$40(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.openReport();
    this.activity.menuPopup.dismiss();
  }
}
