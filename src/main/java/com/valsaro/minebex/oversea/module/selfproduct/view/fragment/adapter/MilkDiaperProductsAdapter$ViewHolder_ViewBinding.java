/*
 * Fills the view fields of a MilkDiaperProductsAdapter.ViewHolder from an inflated item layout and
 * later clears them. The constructor looks up each view by id in the given source view and casts
 * it to the field's type. unbind drops the holder reference and sets every field back to null, and
 * it can run only once.
 */
package com.valsaro.minebex.oversea.module.selfproduct.view.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.views.PriceTextView;

public class MilkDiaperProductsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value afterwards marks the bindings as
   * already cleared.
   */
  private MilkDiaperProductsAdapter.ViewHolder target;

  @UiThread
  public MilkDiaperProductsAdapter$ViewHolder_ViewBinding(MilkDiaperProductsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field from the quoted description, if the id is missing from
    // source or the view is not of the requested class, so the item layout must contain all ten
    // ids.
    target.mIvProductImg = Utils.findRequiredViewAsType(source, R.id.iv_product_img, "field 'mIvProductImg'", ImageView.class);
    target.mLlPromotionsContaner = Utils.findRequiredViewAsType(source, R.id.lv_promotions_container, "field 'mLlPromotionsContaner'", LinearLayout.class);
    target.mIvDeliveryIcon = Utils.findRequiredViewAsType(source, R.id.iv_delivery_icon, "field 'mIvDeliveryIcon'", ImageView.class);
    target.mTvDeliveryTip = Utils.findRequiredViewAsType(source, R.id.tv_delivery_tip, "field 'mTvDeliveryTip'", TextView.class);
    target.mTvProductDes = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'mTvProductDes'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
    target.mIvSellOut = Utils.findRequiredViewAsType(source, R.id.iv_sellout, "field 'mIvSellOut'", ImageView.class);
    target.mTvCmsPrefix = Utils.findRequiredViewAsType(source, R.id.tv_cms_prefix, "field 'mTvCmsPrefix'", TextView.class);
    target.mTvCmsDesc = Utils.findRequiredViewAsType(source, R.id.tv_cms_desc, "field 'mTvCmsDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MilkDiaperProductsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind call hits the null check above and
    // throws instead of running again.
    this.target = null;

    target.mIvProductImg = null;
    target.mLlPromotionsContaner = null;
    target.mIvDeliveryIcon = null;
    target.mTvDeliveryTip = null;
    target.mTvProductDes = null;
    target.mTvPrice = null;
    target.mTvDiscount = null;
    target.mIvSellOut = null;
    target.mTvCmsPrefix = null;
    target.mTvCmsDesc = null;
  }
}
