/*
 * Binds FilterTypeThreeHolder's label and arrow from the source view by id, throwing with the
 * field name when either is missing or of the wrong type. unbind nulls both fields and may be
 * called once; after that the cleared target makes it throw IllegalStateException.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;

public class FilterTypeThreeHolder_ViewBinding implements Unbinder {
  private FilterTypeThreeHolder target;

  @UiThread
  public FilterTypeThreeHolder_ViewBinding(FilterTypeThreeHolder target, View source) {
    this.target = target;

    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_sort_filter, "field 'mTvDesc'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.img_sort_filter, "field 'mIvArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterTypeThreeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDesc = null;
    target.mIvArrow = null;
  }
}
