// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.order.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.views.EmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binder: the constructor fills the activity's two view fields from source, and
 * unbind clears them.
 */
public class OrderListSearchResultActivity_ViewBinding<T extends OrderListSearchResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderListSearchResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field when the id is absent
    // from source or the view is not of the given class.
    target.mAutoLoadMoreListView = Utils.findRequiredViewAsType(source, R.id.auto_list_view, "field 'mAutoLoadMoreListView'", AutoLoadMoreListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAutoLoadMoreListView = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
