/*
 * Binds the product container fragment's pager, tab strip, sort label and icon, and an overlay
 * view to its fields. Construction looks each one up as required through the Finder; unbind()
 * nulls them and the target, and throws if run a second time.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.beibeiapp.R;

public class MilkDiaperProductContainerFragmentBinding<T extends MilkDiaperProductContainerFragment> implements Unbinder {
  protected T target;

  public MilkDiaperProductContainerFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewPage = finder.findRequiredViewAsType(source, R.id.vp_container, "field 'mViewPage'", ViewPagerAnalyzer.class);
    target.mPstsIndicator = finder.findRequiredViewAsType(source, R.id.psts_tabs, "field 'mPstsIndicator'", PagerSlidingTabStrip.class);
    target.mTvSort = finder.findRequiredViewAsType(source, R.id.tv_sort, "field 'mTvSort'", TextView.class);
    target.mIvSort = finder.findRequiredViewAsType(source, R.id.iv_sort, "field 'mIvSort'", ImageView.class);
    // Unlike the lines above, this uses findRequiredView with no class, so the field gets a plain
    // View and no type check is made; it still throws if the id is missing.
    target.mVWindowSurface = finder.findRequiredView(source, R.id.v_window_surface, "field 'mVWindowSurface'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPage = null;
    target.mPstsIndicator = null;
    target.mTvSort = null;
    target.mIvSort = null;
    target.mVWindowSurface = null;

    this.target = null;
  }
}
