/*
 * Binds four view fields of a BundlingProductFragment: the pull-to-refresh list, the empty view,
 * the tips text and the back-to-top button. It also releases them. The constructor finds each id
 * in the source through a Finder and stores the cast result on the target. unbind nulls the same
 * four fields and then the target, so one binding serves one attach and one release.
 */
package com.valsaro.minebex.oversea.module.bundling.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

public class BundlingProductFragment_ViewBinding<T extends BundlingProductFragment> implements Unbinder {
  protected T target;

  /** The form the served ButterKnife binds through: the views found in the source view. */
  public BundlingProductFragment_ViewBinding(T target, View source) {
    this(target, Finder.VIEW, source);
  }

  /**
   * Each required lookup throws if its id is absent or has another type, and fields bound before
   * the failure stay set on the fragment.
   */
  public BundlingProductFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPullToRefreshView = finder.findRequiredViewAsType(source, R.id.rv_bundling_items, "field 'mPullToRefreshView'", PullToRefreshRecyclerView.class);
    target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mTvTips = finder.findRequiredViewAsType(source, R.id.tv_bundling_tips, "field 'mTvTips'", TextView.class);
    target.mBackToTop = finder.findRequiredViewAsType(source, R.id.back_top, "field 'mBackToTop'", BackToTopButton.class);
if (Boolean.FALSE) System.out.println(Hack.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of the first unbind, so any later call throws
    // IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshView = null;
    target.mEmptyView = null;
    target.mTvTips = null;
    target.mBackToTop = null;

    this.target = null;
  }
}
