/*
 * Connects nine view fields of a BundlingActivity to views in its layout and later releases them.
 * The constructor looks up each id in the source through a Finder, casts the match to the field's
 * type and stores it on the target. unbind then sets the same nine fields to null and drops the
 * target. Each instance binds once and can unbind only once.
 */
package com.valsaro.minebex.oversea.module.bundling.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.astuetz.StyledPagerSlidingTabStrip;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.oversea.view.PullToRefreshViewPagerScrollView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.loopview.AdsLoopView;

public class BundlingActivity_ViewBinding<T extends BundlingActivity> implements Unbinder {
  protected T target;

  /** The form the served ButterKnife binds through: the views found in the source view. */
  public BundlingActivity_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  /**
   * The source is an Object so that the Finder passed in decides how to search it; the View
   * constructor above passes Finder.VIEW. Every lookup is required, so a missing id or a view of
   * another type stops the constructor partway, with the fields before it already set.
   */
  public BundlingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerAnalyzer.class);
    target.mLoopView = finder.findRequiredViewAsType(source, R.id.loop_view, "field 'mLoopView'", AdsLoopView.class);
    target.mTopbar = finder.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopbar'", HBTopbar.class);
    target.mPullToRefreshView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'mPullToRefreshView'", PullToRefreshViewPagerScrollView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mSpstsIndicator = finder.findRequiredViewAsType(source, R.id.spsts_indicator, "field 'mSpstsIndicator'", StyledPagerSlidingTabStrip.class);
    // The fl_cart id is cast to RelativeLayout, so the view at that id in the layout has to be a
    // RelativeLayout or a subclass of it.
    target.mRlCartEntrance = finder.findRequiredViewAsType(source, R.id.fl_cart, "field 'mRlCartEntrance'", RelativeLayout.class);
    target.mTvCartCount = finder.findRequiredViewAsType(source, R.id.tv_cart_count, "field 'mTvCartCount'", TextView.class);
    target.mRlContainer = finder.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
if (Boolean.FALSE) System.out.println(Hack.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so clearing happens at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mLoopView = null;
    target.mTopbar = null;
    target.mPullToRefreshView = null;
    target.mEmptyView = null;
    target.mSpstsIndicator = null;
    target.mRlCartEntrance = null;
    target.mTvCartCount = null;
    target.mRlContainer = null;

    // Clearing target last makes the check above trip on a repeat call, and this object stops
    // holding the activity.
    this.target = null;
  }
}
