/*
 * Binds each view field of a CaptainUpgradeCardCell from a root view and later releases them. The
 * constructor looks up every id under source with ButterKnife's required-view lookups, which fail
 * when an id is missing or of another type, and assigns each result to its matching field. unbind
 * then nulls the same fields so the cell stops holding the views, and it may run only once per
 * binding.
 */
package com.valsaro.minebex.captain.home.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.views.CaptainMultipleLineIconViewGroup;
import com.valsaro.minebex.captain.views.SimpleButton;

public class CaptainUpgradeCardCell_ViewBinding implements Unbinder {
  /**
   * Holds the cell until unbind; null afterwards marks the binding as cleared.
   */
  private CaptainUpgradeCardCell target;

  @UiThread
  public CaptainUpgradeCardCell_ViewBinding(CaptainUpgradeCardCell target, View source) {
    this.target = target;

    target.mCaptainUpgradeCardBg = Utils.findRequiredViewAsType(source, R.id.captain_upgrade_card_bg, "field 'mCaptainUpgradeCardBg'", ImageView.class);
    target.mVipUpgradeMoneyCalculatorContainer = Utils.findRequiredViewAsType(source, R.id.vip_upgrade_money_calculator_container, "field 'mVipUpgradeMoneyCalculatorContainer'", LinearLayout.class);
    target.mVipUpgradeMoneyCalculator = Utils.findRequiredViewAsType(source, R.id.vip_upgrade_money_calculator, "field 'mVipUpgradeMoneyCalculator'", TextView.class);
    target.mVipUpgradeMoneyCalculatorIcon = Utils.findRequiredViewAsType(source, R.id.vip_upgrade_money_calculator_icon, "field 'mVipUpgradeMoneyCalculatorIcon'", ImageView.class);
    target.mCaptainBenefitContainer = Utils.findRequiredViewAsType(source, R.id.captain_benefit_container, "field 'mCaptainBenefitContainer'", CaptainMultipleLineIconViewGroup.class);
    target.mUpgradeBtn = Utils.findRequiredViewAsType(source, R.id.upgrade_btn, "field 'mUpgradeBtn'", SimpleButton.class);
    target.mUpgradeInfo = Utils.findRequiredViewAsType(source, R.id.upgrade_info, "field 'mUpgradeInfo'", TextView.class);
    target.mUpgradeInfoArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mUpgradeInfoArrow'", ImageView.class);
    // Looked up without a type check, since the field is a plain View.
    target.mUpgradeInfoContainer = Utils.findRequiredView(source, R.id.upgrade_info_container, "field 'mUpgradeInfoContainer'");
    target.mLlCouponContainer = Utils.findRequiredViewAsType(source, R.id.ll_coupon_container, "field 'mLlCouponContainer'", LinearLayout.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_img_banner, "field 'mIvImage'", ImageView.class);
    target.mLlCouponList = Utils.findRequiredViewAsType(source, R.id.ll_coupon_list, "field 'mLlCouponList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptainUpgradeCardCell target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields in the cell sees null.
    target.mCaptainUpgradeCardBg = null;
    target.mVipUpgradeMoneyCalculatorContainer = null;
    target.mVipUpgradeMoneyCalculator = null;
    target.mVipUpgradeMoneyCalculatorIcon = null;
    target.mCaptainBenefitContainer = null;
    target.mUpgradeBtn = null;
    target.mUpgradeInfo = null;
    target.mUpgradeInfoArrow = null;
    target.mUpgradeInfoContainer = null;
    target.mLlCouponContainer = null;
    target.mIvImage = null;
    target.mLlCouponList = null;
  }
}
