/*
 * Binds the five view fields of MilkDiaperBrandAdapter.ViewHolder to their views in an item layout
 * and clears them on unbind. The constructor looks up each view by id and checks its type, so both
 * item layouts must contain all five ids with matching widget types.
 */
package com.valsaro.minebex.oversea.module.selfproduct.brand.persenter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;

public class MilkDiaperBrandAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MilkDiaperBrandAdapter.ViewHolder target;

  @UiThread
  public MilkDiaperBrandAdapter$ViewHolder_ViewBinding(MilkDiaperBrandAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvBrandImg = Utils.findRequiredViewAsType(source, R.id.iv_brand_img, "field 'mIvBrandImg'", ImageView.class);
    target.mIvBrandLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'mIvBrandLogo'", ImageView.class);
    target.mLlIconPromotions = Utils.findRequiredViewAsType(source, R.id.ll_brand_icon_promotions, "field 'mLlIconPromotions'", LinearLayout.class);
    target.mTvBrandTip = Utils.findRequiredViewAsType(source, R.id.tv_brand_tip, "field 'mTvBrandTip'", TextView.class);
    target.mTvBrandPromotionInfo = Utils.findRequiredViewAsType(source, R.id.tv_brand_promotion_info, "field 'mTvBrandPromotionInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MilkDiaperBrandAdapter.ViewHolder target = this.target;
    // unbind may run only once: a second call finds target already null and throws. The fields are
    // nulled so the holder no longer keeps the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBrandImg = null;
    target.mIvBrandLogo = null;
    target.mLlIconPromotions = null;
    target.mTvBrandTip = null;
    target.mTvBrandPromotionInfo = null;
  }
}
