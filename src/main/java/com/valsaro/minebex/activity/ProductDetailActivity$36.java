/*
 * Scroll listener for the product page. Pulling down at the top stretches the image pager, and the
 * first downward move from the top is offered to the pager's push. Each scroll change also updates
 * and offsets the title bar as the detail section passes, and shows a hint toast once, recorded in
 * the has_prompted preference.
 */
package com.valsaro.minebex.activity;

import android.content.SharedPreferences;
import androidx.core.view.ViewCompat;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.ScrollListener;

class ProductDetailActivity$36
  implements ScrollListener
{
  final ProductDetailActivity activity;

  ProductDetailActivity$36(ProductDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
  {
    // deltaY is negative when over-scrolling past the top, so the pager gets the positive
    // distance. At the bottom edge, a further downward over-scroll asks parents not to intercept
    // the touch.
    if ((scrollY == 0) && (deltaY < 0))
      this.activity.productViewPager.pull(-deltaY);
    else if ((this.activity.scrollView.getScrollY() + this.activity.scrollView.getHeight() == this.activity.scrollView.getChildAt(0).getHeight()) && (deltaY > 0))
      this.activity.scrollView.requestDisallowInterceptTouchEvent(true);
  }

  @Override
  public void onScrollChanged(int left, int top, int oldLeft, int oldTop)
  {
    this.activity.updateTitleBar();
    this.activity.hasPrompted = this.activity.preferences.getBoolean("has_prompted", false);
    // Only the move away from top 0 is offered to the pager; if push returns true, the scroll view
    // is put back to oldTop so the pager takes that movement instead of the page.
    if ((oldTop == 0) && (top - oldTop > 0) && (this.activity.productViewPager.push(top - oldTop)))
      this.activity.scrollView.scrollTo(left, oldTop);
    this.activity.titleBar.getBackground().setAlpha(255);
    this.activity.floatingBar.setVisibility(0);
    this.activity.bottomBar.setVisibility(0);
    if (this.activity.detailContainer.getTop() != 0)
    {
      // the title bar is shifted up while the detail section scrolls past it
      int containerTop = this.activity.detailContainer.getTop();
      int containerLimit = this.activity.detailContainer.getTop() + this.activity.titleBar.getHeight();
      // Example: containerTop 1000 and a title bar height of 120 give a limit of 1120. At top 1050
      // the bar moves by 1000 - 1050 = -50; above 1000 it stays at 0; past 1120 it sits at -120.
      if ((top >= containerTop) && (top <= containerLimit))
        ViewCompat.setTranslationY(this.activity.titleBar, (float) (containerTop - top));
      else if (top < containerTop)
        ViewCompat.setTranslationY(this.activity.titleBar, 0.0F);
      else
        ViewCompat.setTranslationY(this.activity.titleBar, (float) -this.activity.titleBar.getHeight());
    }
    // The hint needs a downward scroll, has_prompted false and the activity not in the background.
    // apply stores the flag, and the flag is reread from preferences on each scroll change.
    if ((top - oldTop > 0) && (this.activity.scrollView.getHeight() + top >= 0) && (!this.activity.hasPrompted) && (!ToastUtils.isBackground(this.activity)))
    {
      ToastUtils.showToastRes(R.string.detail_dialog_message);
      SharedPreferences.Editor editor = this.activity.preferences.edit();
      editor.putBoolean("has_prompted", true);
      editor.apply();
    }
  }

  @Override
  public void onScrollReset()
  {
    this.activity.productViewPager.reset();
  }
}
