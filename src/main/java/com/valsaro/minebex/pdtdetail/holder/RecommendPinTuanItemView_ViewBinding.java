/*
 * Fills the five public view fields of a group-buy recommendation item from a source view by id
 * and clears them on unbind. Each lookup is required and typed, so a missing id or wrong view type
 * throws at bind time with the field name.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.views.PriceTextView;

public class RecommendPinTuanItemView_ViewBinding implements Unbinder {
  private RecommendPinTuanItemView target;

  @UiThread
  public RecommendPinTuanItemView_ViewBinding(RecommendPinTuanItemView target, View source) {
    // The target is kept so that unbind clears the same view's fields.
    this.target = target;

    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
    target.mPintuanLabel = Utils.findRequiredViewAsType(source, R.id.pintuan_label, "field 'mPintuanLabel'", TextView.class);
    target.mSaleTip = Utils.findRequiredViewAsType(source, R.id.sale_tip, "field 'mSaleTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendPinTuanItemView target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvProduct = null;
    target.mTvTitle = null;
    target.mTvPrice = null;
    target.mPintuanLabel = null;
    target.mSaleTip = null;
  }
}
