/*
 * Connects CategoryFragment's three bound fields to views found by id in the inflated layout, and
 * sets them back to null on unbind. Each lookup is required, so a missing id or a view of the
 * wrong class fails at bind time, and the message names the field.
 */
package com.valsaro.minebex.martshow.ex.category;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or is not of the given class.
    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.ms_category_rv, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ms_category_empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mBackToTop = Utils.findRequiredViewAsType(source, R.id.ms_category_back_top, "field 'mBackToTop'", BackToTopButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // Because target is cleared before the fields are, unbind works only once; a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshRecyclerView = null;
    target.mEmptyView = null;
    target.mBackToTop = null;
  }
}
