/*
 * Gives nested scrolling views the activity's scroller as their parent, implementing the provider
 * interfaces of both ParentAwareScrollView and ObservableScrollView with one object.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.ViewGroup;

import com.valsaro.minebex.views.ObservableScrollView;
import com.valsaro.minebex.views.ParentAwareScrollView;

class C2CMallProductDetailActivity$44
  implements ParentAwareScrollView.ParentScrollProvider, ObservableScrollView.ParentScrollProvider
{
  final C2CMallProductDetailActivity activity;

  C2CMallProductDetailActivity$44(C2CMallProductDetailActivity paramC2CMallProductDetailActivity)
  {
    this.activity = paramC2CMallProductDetailActivity;
  }

  // True when the parent scroll view has reached its bottom
  @Override
  public boolean isChildScrollable()
  {
    // Example: scrollY 1200 plus height 800 equals a child height of 2000, giving true. One pixel
    // short gives false, because the test is exact equality.
    return this.activity.scroller.getScrollY() + this.activity.scroller.getHeight() == this.activity.scroller.getChildAt(0).getHeight();
  }

  @Override
  public ViewGroup getParentView()
  {
    return this.activity.scroller;
  }
}
