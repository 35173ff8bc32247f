/*
 * Looks up the label holder's title view as a required TextView and clears it on unbind. Unbinding
 * twice throws an IllegalStateException because target is already null.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public final class LabelHolder_ViewBinding implements Unbinder {
  private LabelHolder target;

  @UiThread
  public LabelHolder_ViewBinding(LabelHolder target, View source) {
    this.target = target;
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
  }

  @Override
  public final void unbind() {
    LabelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.mTvLabel = null;
  }
}
