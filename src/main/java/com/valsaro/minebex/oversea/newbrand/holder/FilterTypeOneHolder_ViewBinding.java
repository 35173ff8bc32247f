/*
 * Binds FilterTypeOneHolder's label text view from the source view and throws with the field name
 * if it is missing or not a TextView. unbind nulls the field and works only once; a second call
 * throws IllegalStateException.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;

public class FilterTypeOneHolder_ViewBinding implements Unbinder {
  private FilterTypeOneHolder target;

  @UiThread
  public FilterTypeOneHolder_ViewBinding(FilterTypeOneHolder target, View source) {
    this.target = target;

    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_sort_all_label_in, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterTypeOneHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
  }
}
