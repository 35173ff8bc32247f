/*
 * Binds the product list fragment's pull-to-refresh list, empty view and back-to-top button, and
 * clears them in unbind(), which may run once per binding.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

public class MilkDiaperProductItemsFragmentBinding<T extends MilkDiaperProductItemsFragment> implements Unbinder {
  protected T target;

  public MilkDiaperProductItemsFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPullRefreshView = finder.findRequiredViewAsType(source, R.id.rl_products, "field 'mPullRefreshView'", PullToRefreshRecyclerView.class);
    // This fragment's empty view sits at empty_view, whereas the activity binders look for
    // ev_empty; renaming either id in a layout breaks the lookup at construction.
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mBtBack = finder.findRequiredViewAsType(source, R.id.bt_back, "field 'mBtBack'", BackToTopButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullRefreshView = null;
    target.mEmptyView = null;
    target.mBtBack = null;

    this.target = null;
  }
}
