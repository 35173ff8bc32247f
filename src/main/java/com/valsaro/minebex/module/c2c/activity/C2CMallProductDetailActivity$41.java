package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.utils.IntentHelper;

class C2CMallProductDetailActivity$41
  implements View.OnClickListener
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$41(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // Opens home tab 4, and the menu closes once the page has been
    // started.
    IntentHelper.jumpToHomeTab(this.activity, 4);
    this.activity.menuPopup.dismiss();
  }
}
