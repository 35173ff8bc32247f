/*
 * Connects CouponHolder's annotated fields to views. The constructor finds each id under the
 * inflated row and assigns it, and unbind later sets every one of those fields back to null.
 * ButterKnife.bind(this, view) in CouponHolder works through this class, so the ids and fields
 * here must match the annotations there.
 */
package com.valsaro.minebex.member.cashandcoupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.views.PriceTextView;

public class CouponHolder_ViewBinding implements Unbinder {
  private CouponHolder target;

  @UiThread
  public CouponHolder_ViewBinding(CouponHolder target, View source) {
    this.target = target;
    // The quoted field name appears only in the error message raised when the view cannot be found
    // or cast.
    target.mViewCouponArea = Utils.findRequiredView(source, R.id.member_cash_coupon_item_view_coupon, "field 'mViewCouponArea'");
    target.mPtv = Utils.findRequiredViewAsType(source, R.id.member_cash_coupon_item_tv_price, "field 'mPtv'", PriceTextView.class);
    target.mRichTitles = Utils.findRequiredViewAsType(source, R.id.member_cash_coupon_rich_titles, "field 'mRichTitles'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.member_cash_coupon_item_tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.member_cash_coupon_item_tv_title, "field 'mTvTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.member_cash_coupon_item_tv_subtitle, "field 'mSubTitle'", TextView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.member_cash_coupon_item_tv_status, "field 'mIvStatus'", ImageView.class);
    target.mViewBtnArea = Utils.findRequiredView(source, R.id.member_cash_or_coupon_item_share_btn_are, "field 'mViewBtnArea'");
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.member_cash_coupon_item_tv_share, "field 'mTvShare'", TextView.class);
    target.mTvUser = Utils.findRequiredViewAsType(source, R.id.member_cash_coupon_item_tv_user, "field 'mTvUser'", TextView.class);
    target.mViewMore = Utils.findRequiredView(source, R.id.member_cash_coupon_item_view_more_block, "field 'mViewMore'");
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.member_cash_coupon_item_iv_spread, "field 'mIvArrow'", ImageView.class);
    target.mIvLine = Utils.findRequiredViewAsType(source, R.id.member_cash_coupon_item_iv_line, "field 'mIvLine'", ImageView.class);
    target.mViewSpreadAreaRoot = Utils.findRequiredView(source, R.id.member_cash_coupon_item_view_spread_root, "field 'mViewSpreadAreaRoot'");
    target.mViewSpreadContainer = Utils.findRequiredViewAsType(source, R.id.member_cash_coupon_item_view_spread_container, "field 'mViewSpreadContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponHolder target = this.target;
    // this.target is cleared on the first call, so a second unbind reaches this check and throws.
    // Each binding can be cleared only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }else {
      this.target = null;
      // Nulling every field drops the holder's references to the row's views.
      target.mViewCouponArea = null;
      target.mPtv = null;
      target.mRichTitles = null;
      target.mTvDesc = null;
      target.mTvTitle = null;
      target.mSubTitle = null;
      target.mIvStatus = null;
      target.mViewBtnArea = null;
      target.mTvShare = null;
      target.mTvUser = null;
      target.mViewMore = null;
      target.mIvArrow = null;
      target.mIvLine = null;
      target.mViewSpreadAreaRoot = null;
      target.mViewSpreadContainer = null;
    }
  }
}
