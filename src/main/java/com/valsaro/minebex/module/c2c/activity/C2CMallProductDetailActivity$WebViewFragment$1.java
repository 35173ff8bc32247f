/*
 * Scroll listener for a detail web view that hides or shows the activity's back-to-top button.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.views.ObservableScrollView;

class C2CMallProductDetailActivity$WebViewFragment$1
  implements ObservableScrollView.ScrollListener
{
  final C2CMallProductDetailActivity$WebViewFragment fragment;

  C2CMallProductDetailActivity$WebViewFragment$1(C2CMallProductDetailActivity$WebViewFragment paramWebViewFragment)
  {
    this.fragment = paramWebViewFragment;
  }

  @Override
  public void onScrollChanged3(int paramInt1, int paramInt2)
  {
    // The button is hidden when the first value is 0 or larger than the second. Example: (0, 40)
    // hides it, (300, 120) hides it, and (120, 300) shows it.
    if ((paramInt1 > paramInt2) || (paramInt1 == 0))
    {
      this.fragment.activity.hideBackTopButton();
      return;
    }
    this.fragment.activity.showBackTopButton();
  }
}
