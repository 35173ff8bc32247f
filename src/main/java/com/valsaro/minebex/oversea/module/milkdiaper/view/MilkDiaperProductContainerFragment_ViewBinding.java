// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the tab indicator, the sort label and icon, a window-surface view and the pager of a
 * MilkDiaperProductContainerFragment, or of a subclass through T, and clears them in unbind.
 */
public class MilkDiaperProductContainerFragment_ViewBinding<T extends MilkDiaperProductContainerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MilkDiaperProductContainerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // If an id is not in source or its view has another class, binding stops with
    // IllegalStateException naming the field.
    target.mPstsIndicator = Utils.findRequiredViewAsType(source, R.id.psts_indicator, "field 'mPstsIndicator'", PagerSlidingTabStrip.class);
    target.mTvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'mTvSort'", TextView.class);
    target.mIvSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'mIvSort'", ImageView.class);
    // mVWindowSurface is found without a cast, so any view class works at v_window_surface.
    target.mVWindowSurface = Utils.findRequiredView(source, R.id.v_window_surface, "field 'mVWindowSurface'");
    // The pager must be a ViewPagerAnalyzer, not just a ViewPager.
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'mViewPage'", ViewPagerAnalyzer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPstsIndicator = null;
    target.mTvSort = null;
    target.mIvSort = null;
    target.mVWindowSurface = null;
    target.mViewPage = null;

    this.target = null;
  }
}
