// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.photo;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the activity's tab strip and pager to views of the inflated layout and clears them on
 * unbind. The type parameter lets a binding for a subclass of ShopPhotoActivity reuse this one.
 */
public class ShopPhotoActivity_ViewBinding<T extends ShopPhotoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShopPhotoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view is not of the given class, so a layout change fails at bind time rather than at first
    // use.
    target.mPstsIndicator = Utils.findRequiredViewAsType(source, R.id.psts_indicator, "field 'mPstsIndicator'", PagerSlidingPictureTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerAnalyzer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPstsIndicator = null;
    target.mViewPager = null;

    this.target = null;
  }
}
