// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.store.home.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.EmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the fragment's pull-to-refresh list and empty view fields from its root view, and clears
 * them again in unbind.
 */
public class StoreHomeFragment_ViewBinding<T extends StoreHomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StoreHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted field name appears in that error.
    target.mPullToRefreshContainer = Utils.findRequiredViewAsType(source, R.id.ptr_container, "field 'mPullToRefreshContainer'", PullToRefreshRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullToRefreshContainer = null;
    target.mEmptyView = null;

    // Clearing target last is what makes any later unbind fail the check above.
    this.target = null;
  }
}
