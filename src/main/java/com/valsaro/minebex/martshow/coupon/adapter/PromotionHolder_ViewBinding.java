/*
 * ButterKnife binding for PromotionHolder. The constructor finds the coupon label and promotion
 * container in the item view and assigns them to the holder. The lookup fails if either id is
 * missing or has another view type, and unbind clears both fields.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class PromotionHolder_ViewBinding implements Unbinder {
  private PromotionHolder target;

  @UiThread
  public PromotionHolder_ViewBinding(PromotionHolder target, View source) {
    this.target = target;

    target.mCouponLabel = Utils.findRequiredViewAsType(source, R.id.coupon_label, "field 'mCouponLabel'", TextView.class);
    target.mPromotionContainer = Utils.findRequiredViewAsType(source, R.id.promotion_container, "field 'mPromotionContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionHolder target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCouponLabel = null;
    target.mPromotionContainer = null;
  }
}
