package com.valsaro.minebex.module.c2c.activity;

import android.view.ViewGroup;

import com.valsaro.minebex.views.ParentScrollProvider;

class C2CMallProductDetailActivity$44
  implements ParentScrollProvider
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$44(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  // True when the parent scroll view has reached its bottom
  @Override
  public boolean isScrolledToBottom()
  {
    // This needs exact equality, e.g. scrollY 600 + height 1000 == child height 1600. Any offset
    // past the end reports false.
    return this.activity.scrollView.getScrollY() + this.activity.scrollView.getHeight() == this.activity.scrollView.getChildAt(0).getHeight();
  }

  @Override
  public ViewGroup getScrollParent()
  {
    return this.activity.scrollView;
  }
}
