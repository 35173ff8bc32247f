/*
 * Binds CouponDialog's eight view fields by looking up each id in the dialog's inflated view, and
 * clears them all on unbind.
 */
package com.valsaro.minebex.oversea.module.selfproduct.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.views.loading.LoadingView;

public class CouponDialog_ViewBinding implements Unbinder {
  private CouponDialog target;

  @UiThread
  public CouponDialog_ViewBinding(CouponDialog target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id fails at bind time with the field name in the
    // message instead of leaving a null field.
    target.mIvChai = Utils.findRequiredViewAsType(source, R.id.oversea_milk_coupon_iv_chai, "field 'mIvChai'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.oversea_milk_coupon_loadingview, "field 'mLoadingView'", LoadingView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.oversea_milk_ll_coupon_list_container, "field 'mLlContainer'", LinearLayout.class);
    // The two coupon item views are bound as plain Views with no cast; the dialog uses them only
    // through View methods such as findViewById, setBackground and setLayoutParams.
    target.mCouponItem1 = Utils.findRequiredView(source, R.id.oversea_milk_coupon_item1, "field 'mCouponItem1'");
    target.mCouponItem2 = Utils.findRequiredView(source, R.id.oversea_milk_coupon_item2, "field 'mCouponItem2'");
    target.mTvRemindText = Utils.findRequiredViewAsType(source, R.id.oversea_milk_coupon_tv_remind_text, "field 'mTvRemindText'", TextView.class);
    target.mTvTake = Utils.findRequiredViewAsType(source, R.id.oversea_milk_coupon_tv_take, "field 'mTvTake'", TextView.class);
    target.mIvFinish = Utils.findRequiredViewAsType(source, R.id.oversea_milk_coupon_iv_finish, "field 'mIvFinish'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponDialog target = this.target;
    // Clearing the target first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields stay null until the next bind.
    target.mIvChai = null;
    target.mLoadingView = null;
    target.mLlContainer = null;
    target.mCouponItem1 = null;
    target.mCouponItem2 = null;
    target.mTvRemindText = null;
    target.mTvTake = null;
    target.mIvFinish = null;
  }
}
