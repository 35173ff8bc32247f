/*
 * Butter Knife binding for DeliveryActivity: the constructor looks up each view in the given root
 * by id and stores it straight into the activity's fields, and unbind clears those same fields.
 * The binding keeps the activity as its target between the two calls, and unbind may run only
 * once.
 */
package com.valsaro.minebex.idle.delivery;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * Views are assigned to fields rather than returned, so the activity's view fields must not be
 * private for this class to write them.
 */
public class DeliveryActivity_ViewBinding implements Unbinder {
  private DeliveryActivity target;

  @UiThread
  public DeliveryActivity_ViewBinding(DeliveryActivity target, View source) {
    // Kept so unbind knows which activity to clear; null marks the binding as already cleared.
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // and the quoted text names the field in that error, so a layout lacking any one of these ids
    // fails the whole bind.
    target.mTvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express, "field 'mTvExpress'", TextView.class);
    target.mTvExpressSelect = Utils.findRequiredViewAsType(source, R.id.tv_express_select, "field 'mTvExpressSelect'", TextView.class);
    target.mIvScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
    target.mEtOrderInput = Utils.findRequiredViewAsType(source, R.id.et_order_input, "field 'mEtOrderInput'", EditText.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    target.mTvAds = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAds'", TextView.class);
    // Both seller-remark groups, the save layout with its input and the update layout with its
    // text, are required together.
    target.mLlSave = Utils.findRequiredViewAsType(source, R.id.ll_saller_remard_save, "field 'mLlSave'", LinearLayout.class);
    target.mEtSallerRemark = Utils.findRequiredViewAsType(source, R.id.et_saler_remark, "field 'mEtSallerRemark'", EditText.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mLlUpdate = Utils.findRequiredViewAsType(source, R.id.ll_saller_remard_update, "field 'mLlUpdate'", LinearLayout.class);
    target.mTvSellerRemark = Utils.findRequiredViewAsType(source, R.id.tv_seller_remark, "field 'mTvSellerRemark'", TextView.class);
    target.mTvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mTvUpdate'", TextView.class);
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product_img, "field 'mIvProduct'", ImageView.class);
    target.mTvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
    // These three are looked up as PriceTextView, so plain TextViews with these ids would fail the
    // type check.
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
    target.mTvExpressPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_express_price, "field 'mTvExpressPrice'", PriceTextView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", PriceTextView.class);
    target.mTvUserRemark = Utils.findRequiredViewAsType(source, R.id.tv_user_remark, "field 'mTvUserRemark'", TextView.class);
    target.mTvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'mTvCopy'", TextView.class);
    target.mTvOrderID = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mTvOrderID'", TextView.class);
    target.mTvGmtCreate = Utils.findRequiredViewAsType(source, R.id.tv_gmtCreate, "field 'mTvGmtCreate'", TextView.class);
    target.mTvGmtPayed = Utils.findRequiredViewAsType(source, R.id.tv_gmtPayed, "field 'mTvGmtPayed'", TextView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  /**
   * CallSuper makes subclasses that override this call it, so the fields below are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeliveryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the activity.
    this.target = null;

    // Dropping each view reference lets the views be released; code reading these fields after
    // unbind gets null.
    target.mTvExpress = null;
    target.mTvExpressSelect = null;
    target.mIvScan = null;
    target.mEtOrderInput = null;
    target.mTvName = null;
    target.mTvTel = null;
    target.mTvAds = null;
    target.mLlSave = null;
    target.mEtSallerRemark = null;
    target.mTvSave = null;
    target.mLlUpdate = null;
    target.mTvSellerRemark = null;
    target.mTvUpdate = null;
    target.mIvProduct = null;
    target.mTvProductTitle = null;
    target.mTvPrice = null;
    target.mTvExpressPrice = null;
    target.mTvTotalPrice = null;
    target.mTvUserRemark = null;
    target.mTvCopy = null;
    target.mTvOrderID = null;
    target.mTvGmtCreate = null;
    target.mTvGmtPayed = null;
    target.mBtnConfirm = null;
    target.mEmptyView = null;
  }
}
