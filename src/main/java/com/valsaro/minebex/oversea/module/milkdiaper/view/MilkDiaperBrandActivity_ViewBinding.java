// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.oversea.module.milkdiaper.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the top bar, pull-to-refresh list, back-to-top button and empty view of a
 * MilkDiaperBrandActivity, or of a subclass through T, and clears them in unbind.
 */
public class MilkDiaperBrandActivity_ViewBinding<T extends MilkDiaperBrandActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MilkDiaperBrandActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws IllegalStateException naming the field.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopBar'", HBTopbar.class);
    // Here pullToRefreshView must be a PullToRefreshRecyclerView, unlike the scroll-view container
    // MilkDiaperActivity binds under the same id.
    target.mPullToRefreshView = Utils.findRequiredViewAsType(source, R.id.pullToRefreshView, "field 'mPullToRefreshView'", PullToRefreshRecyclerView.class);
    target.mBtBack = Utils.findRequiredViewAsType(source, R.id.bt_back, "field 'mBtBack'", BackToTopButton.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopBar = null;
    target.mPullToRefreshView = null;
    target.mBtBack = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
