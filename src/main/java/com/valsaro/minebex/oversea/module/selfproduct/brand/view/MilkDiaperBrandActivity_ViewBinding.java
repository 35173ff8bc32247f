/*
 * Binds MilkDiaperBrandActivity's four view fields by looking each one up by id in the given root
 * view and casting it to the field's type, and clears them again on unbind.
 */
package com.valsaro.minebex.oversea.module.selfproduct.brand.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

public class MilkDiaperBrandActivity_ViewBinding implements Unbinder {
  private MilkDiaperBrandActivity target;

  @UiThread
  public MilkDiaperBrandActivity_ViewBinding(MilkDiaperBrandActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails here, with the field
    // name in the message.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.hbtopbar, "field 'mTopBar'", HBTopbar.class);
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.rl_brands, "field 'mPullToRefreshView'", PullToRefreshRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
    target.mBtBack = Utils.findRequiredViewAsType(source, R.id.bt_back, "field 'mBtBack'", BackToTopButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MilkDiaperBrandActivity target = this.target;
    // The target is nulled first, so a second unbind finds null and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mPullToRefreshView = null;
    target.mEmptyView = null;
    target.mBtBack = null;
  }
}
