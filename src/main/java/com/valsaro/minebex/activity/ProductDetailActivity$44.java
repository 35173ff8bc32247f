/*
 * Task that gives the detail container full width (-1 is MATCH_PARENT), the scroll view's current
 * height, and an 8dp top margin converted to pixels.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.widget.LinearLayout;

import com.valsaro.minebex.utils.ToastUtils;

class ProductDetailActivity$44
  implements Runnable
{
  final ProductDetailActivity activity;

  ProductDetailActivity$44(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // getHeight is 0 before the scroll view is laid out, so running this earlier leaves the
    // container with zero height.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, this.activity.scrollView.getHeight());
    layoutParams.topMargin = DisplayUtils.dip2px(this.activity, 8.0F);
    this.activity.detailContainer.setLayoutParams(layoutParams);
  }
}
