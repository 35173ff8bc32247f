/*
 * Retry handler put on the empty view after the detail request fails. It sends requestItemDetail
 * again and puts the empty view back in its fetching state.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

class C2CMallProductDetailActivity$45$1
  implements View.OnClickListener
{
  final C2CMallProductDetailActivity$45 parent;

  C2CMallProductDetailActivity$45$1(C2CMallProductDetailActivity$45 param45)
  {
    this.parent = param45;
  }

  @Override
  public void onClick(View paramView)
  {
    this.parent.activity.requestItemDetail();
    this.parent.activity.emptyView.resetAsFetching();
  }
}
