/*
 * Binds the fragment's three view fields to views in its layout by id, and clears them again on
 * unbind.
 */
package com.valsaro.minebex.oversea.module.selfproduct.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

public class SelfProductListFragment_ViewBinding implements Unbinder {
  private SelfProductListFragment target;

  @UiThread
  public SelfProductListFragment_ViewBinding(SelfProductListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.mPullRefreshView = Utils.findRequiredViewAsType(source, R.id.rl_products, "field 'mPullRefreshView'", PullToRefreshRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mBackToTopButton = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackToTopButton'", BackToTopButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfProductListFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call. The fields are nulled
    // so the fragment holds no views afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRefreshView = null;
    target.mEmptyView = null;
    target.mBackToTopButton = null;
  }
}
