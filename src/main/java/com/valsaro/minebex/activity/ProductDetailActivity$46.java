/*
 * Pager listener that reports tab selection. Page 1 also logs TrackingReporter event 6203 with the
 * activity's tabIndex, and pages 0, 1 and 2 each send kProductTabsClicks to MobclickAgent.
 */
package com.valsaro.minebex.activity;

import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.tracking.TrackingReporter;
import com.umeng.analytics.MobclickAgent;

class ProductDetailActivity$46
  implements ViewPager.OnPageChangeListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$46(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int value)
  {
  }

  @Override
  public void onPageScrolled(int position, float offset, int offsetPixels)
  {
  }

  @Override
  public void onPageSelected(int page)
  {
    if (page == 1)
      TrackingReporter.logEvent(this.activity, 6203, String.valueOf(this.activity.tabIndex), "");
    // Case 2 is empty and falls out of the switch to the final onEvent; any other page returns
    // without sending anything.
    switch (page)
    {
    default:
      return;
    case 0:
      MobclickAgent.onEvent(this.activity, "kProductTabsClicks", "");
      return;
    case 1:
      MobclickAgent.onEvent(this.activity, "kProductTabsClicks", "");
      return;
    case 2:
    }
    MobclickAgent.onEvent(this.activity, "kProductTabsClicks", "");
  }
}
