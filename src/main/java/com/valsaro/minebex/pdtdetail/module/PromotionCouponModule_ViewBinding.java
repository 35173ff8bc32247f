/*
 * Looks up coupon_container in the inflated view, requires it to be a LinearLayout and stores it
 * in PromotionCouponModule.mCouponContainer; unbind clears that field and throws when called a
 * second time.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class PromotionCouponModule_ViewBinding implements Unbinder {
  private PromotionCouponModule target;

  @UiThread
  public PromotionCouponModule_ViewBinding(PromotionCouponModule target, View source) {
    this.target = target;

    target.mCouponContainer = Utils.findRequiredViewAsType(source, R.id.coupon_container, "field 'mCouponContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionCouponModule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCouponContainer = null;
  }
}
