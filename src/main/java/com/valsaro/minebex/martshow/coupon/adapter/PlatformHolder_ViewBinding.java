/*
 * Binds PlatformHolder's view fields from its item view and clears them on unbind. Every lookup is
 * required and type-checked, so a platform layout that is missing one of these ids, or that holds
 * a view of another class, fails when the holder is constructed.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class PlatformHolder_ViewBinding implements Unbinder {
  private PlatformHolder target;

  @UiThread
  public PlatformHolder_ViewBinding(PlatformHolder target, View source) {
    this.target = target;

    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvCouponUserType = Utils.findRequiredViewAsType(source, R.id.tv_coupon_user_type, "field 'mTvCouponUserType'", TextView.class);
    target.mTvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'mTvPromotion'", TextView.class);
    target.mPromotionLongTip = Utils.findRequiredViewAsType(source, R.id.long_tip, "field 'mPromotionLongTip'", TextView.class);
    target.mTvData = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvData'", TextView.class);
    target.mRlCouponGet = Utils.findRequiredViewAsType(source, R.id.rl_coupon_get, "field 'mRlCouponGet'", RelativeLayout.class);
    target.mTvGetCoupon = Utils.findRequiredViewAsType(source, R.id.tv_take_coupon, "field 'mTvGetCoupon'", TextView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
    // Unlike the store binding, this one looks up tv_ext and has no divider.
    target.mTvExt = Utils.findRequiredViewAsType(source, R.id.tv_ext, "field 'mTvExt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatformHolder target = this.target;
    // Unbinding twice throws, because target is set to null on the first call before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field so the holder no longer references its views after unbinding.
    target.mLlContainer = null;
    target.mTvPrice = null;
    target.mTvCouponUserType = null;
    target.mTvPromotion = null;
    target.mPromotionLongTip = null;
    target.mTvData = null;
    target.mRlCouponGet = null;
    target.mTvGetCoupon = null;
    target.mIvStatus = null;
    target.mTvExt = null;
  }
}
