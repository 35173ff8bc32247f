/*
 * Binds the four views of the brand list activity to its fields and clears them again, the same
 * way as the other binders here. Construction does required lookups through the Finder, then a
 * single unbind() nulls the fields and the target.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

public class MilkDiaperBrandActivityBinding<T extends MilkDiaperBrandActivity> implements Unbinder {
  protected T target;

  public MilkDiaperBrandActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The top bar is looked up at hbtopbar, not at the top_bar id the main activity binder uses,
    // so each screen's layout must supply its own id.
    target.mTopBar = finder.findRequiredViewAsType(source, R.id.hbtopbar, "field 'mTopBar'", HBTopbar.class);
    target.mPullToRefreshView = finder.findRequiredViewAsType(source, R.id.rl_brands, "field 'mPullToRefreshView'", PullToRefreshRecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
    target.mBtBack = finder.findRequiredViewAsType(source, R.id.bt_back, "field 'mBtBack'", BackToTopButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mPullToRefreshView = null;
    target.mEmptyView = null;
    target.mBtBack = null;

    this.target = null;
  }
}
