// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.top.category.filter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds a TopSelectSortAdapter.ViewHolder's tvSelect to its row's tv_select TextView; T may be
 * that holder or a subclass.
 */
public class TopSelectSortAdapter$ViewHolder_ViewBinding<T extends TopSelectSortAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TopSelectSortAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The class argument makes the lookup reject a view of another type under tv_select by
    // throwing.
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSelect = null;

    this.target = null;
  }
}
