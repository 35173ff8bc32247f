package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CMallProductDetailActivity$4
  implements View.OnClickListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$4(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // Forwards the message button click to openChat and keeps no state of its own.
    this.activity.openChat();
  }
}
