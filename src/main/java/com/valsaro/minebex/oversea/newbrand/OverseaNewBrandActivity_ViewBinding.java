/*
 * Binds OverseaNewBrandActivity's view fields to views found by id in a source view and clears
 * them on unbind. The constructor fills each field, casting where the field type needs it. unbind
 * nulls the same seven fields and drops the activity reference, so a second call fails.
 */
package com.valsaro.minebex.oversea.newbrand;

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
import com.valsaro.minebex.views.NoScrollRecyclerView;

public class OverseaNewBrandActivity_ViewBinding implements Unbinder {
  private OverseaNewBrandActivity target;

  @UiThread
  public OverseaNewBrandActivity_ViewBinding(OverseaNewBrandActivity target, View source) {
    this.target = target;

    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.oversea_brand_recyclerview, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
    target.mBackToTopButton = Utils.findRequiredViewAsType(source, R.id.back_top, "field 'mBackToTopButton'", BackToTopButton.class);
    target.mHbTopbar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mHbTopbar'", HBTopbar.class);
    // Fields typed as plain View use findRequiredView, which requires the id to exist but makes no
    // cast.
    target.mPopWindowView = Utils.findRequiredView(source, R.id.rl_brand_filter_container, "field 'mPopWindowView'");
    target.mNsRecyclerView = Utils.findRequiredViewAsType(source, R.id.no_scroll_recyclerview, "field 'mNsRecyclerView'", NoScrollRecyclerView.class);
    target.mPanel = Utils.findRequiredView(source, R.id.panel, "field 'mPanel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OverseaNewBrandActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshRecyclerView = null;
    target.mEmptyView = null;
    target.mBackToTopButton = null;
    target.mHbTopbar = null;
    target.mPopWindowView = null;
    target.mNsRecyclerView = null;
    target.mPanel = null;
  }
}
