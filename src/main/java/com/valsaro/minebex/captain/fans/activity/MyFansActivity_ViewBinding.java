/*
 * Connects a MyFansActivity to the views of its inflated layout. The constructor looks up each
 * view by resource id under source and assigns it straight into the activity's fields, and unbind
 * later sets those same fields back to null. The activity is held only from construction until
 * unbind, so unbind can run only once.
 */
package com.valsaro.minebex.captain.fans.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.views.MineBexPullToRefreshNestedScrollView;
import com.valsaro.minebex.views.EmptyView;

public class MyFansActivity_ViewBinding implements Unbinder {
  private MyFansActivity target;

  @UiThread
  public MyFansActivity_ViewBinding(MyFansActivity target, View source) {
    this.target = target;

    // Every lookup is required: Butter Knife's Utils throws when the id is not found under source,
    // quoting the field description in the message. The AsType form also casts to the given class,
    // so removing or retyping any of these views in the layout fails construction.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", RelativeLayout.class);
    target.mToolbarStatusBar = Utils.findRequiredView(source, R.id.topbar_statusbar, "field 'mToolbarStatusBar'");
    target.mToolbarBack = Utils.findRequiredView(source, R.id.topbar_back, "field 'mToolbarBack'");
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'mHeaderContainer'", FrameLayout.class);
    target.mPullToRefreshNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mPullToRefreshNestedScrollView'", MineBexPullToRefreshNestedScrollView.class);
    target.mTabSortContainer = Utils.findRequiredViewAsType(source, R.id.tab_sort_container, "field 'mTabSortContainer'", FrameLayout.class);
    target.mTabSort = Utils.findRequiredViewAsType(source, R.id.tab_sort, "field 'mTabSort'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPagerAnalyzer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The held reference is cleared before the fields, so a second unbind sees null and throws
    // rather than touching the activity again.
    this.target = null;

    target.mTopBar = null;
    target.mToolbarStatusBar = null;
    target.mToolbarBack = null;
    target.mEmptyView = null;
    target.mHeaderContainer = null;
    target.mPullToRefreshNestedScrollView = null;
    target.mTabSortContainer = null;
    target.mTabSort = null;
    target.mViewPager = null;
  }
}
