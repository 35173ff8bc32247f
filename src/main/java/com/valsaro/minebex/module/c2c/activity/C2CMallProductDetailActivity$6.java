package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CMallProductDetailActivity$6
  implements View.OnClickListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$6(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // Forwards the like button click to likeMoment and keeps no state.
    this.activity.likeMoment();
  }
}
