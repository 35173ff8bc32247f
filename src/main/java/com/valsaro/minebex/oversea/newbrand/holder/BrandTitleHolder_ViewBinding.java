/*
 * Sets BrandTitleHolder's title text and icon from the source view by id, throwing with the field
 * name when either is missing or has the wrong type. unbind nulls both fields and may run only
 * once; a second call throws IllegalStateException.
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

public class BrandTitleHolder_ViewBinding implements Unbinder {
  private BrandTitleHolder target;

  @UiThread
  public BrandTitleHolder_ViewBinding(BrandTitleHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_steal_in_today_title, "field 'mTvTitle'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIvIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvIcon = null;
  }
}
