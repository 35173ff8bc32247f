/*
 * Looks up the popup dialog's five views by id inside a source view and stores them in the
 * dialog's fields, then clears them again on unbind. A missing id or a view of the wrong type
 * makes the lookup throw during construction, and the message names the field.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class PriceVipHolder$PopupDialog_ViewBinding implements Unbinder {
  private PriceVipHolder.PopupDialog target;

  @UiThread
  public PriceVipHolder$PopupDialog_ViewBinding(PriceVipHolder.PopupDialog target, View source) {
    // The target is kept so that unbind can clear the fields of the same dialog later.
    this.target = target;

    // mClose is declared as a plain View, so it is looked up without a type check or cast.
    target.mClose = Utils.findRequiredView(source, R.id.close, "field 'mClose'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.info_container, "field 'mInfoContainer'", LinearLayout.class);
    target.mMoreBtn = Utils.findRequiredViewAsType(source, R.id.more_btn, "field 'mMoreBtn'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceVipHolder.PopupDialog target = this.target;
    // The first unbind sets target to null, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
    target.mTitle = null;
    target.mInfoContainer = null;
    target.mMoreBtn = null;
    target.mTips = null;
  }
}
