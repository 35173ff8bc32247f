/*
 * Fills eight view fields of a product row holder by resource id from the row's layout, including
 * a PriceTextView for the price, and later nulls them all. The constructor binds the views and
 * keeps the holder. unbind releases the holder, and a second unbind call throws because the kept
 * reference is already null.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.PriceTextView;

public class MilkDiaperProductsViewHolderUnbinder<T extends MilkDiaperProductsAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;

  /**
   * Each findRequiredViewAsType call finds the view with that id inside source and casts it to the
   * given class. It fails with the quoted field name when the view is missing or is of another
   * type.
   */
  public MilkDiaperProductsViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    target.mIvProductImg = finder.findRequiredViewAsType(source, R.id.iv_product_img, "field 'mIvProductImg'", ImageView.class);
    target.mLlPromotionsContaner = finder.findRequiredViewAsType(source, R.id.lv_promotions_container, "field 'mLlPromotionsContaner'", LinearLayout.class);
    target.mIvDeliveryIcon = finder.findRequiredViewAsType(source, R.id.iv_delivery_icon, "field 'mIvDeliveryIcon'", ImageView.class);
    target.mTvDeliveryTip = finder.findRequiredViewAsType(source, R.id.tv_delivery_tip, "field 'mTvDeliveryTip'", TextView.class);
    target.mTvProductDes = finder.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'mTvProductDes'", TextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
    target.mTvDiscount = finder.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
    target.mIvSellOut = finder.findRequiredViewAsType(source, R.id.iv_sellout, "field 'mIvSellOut'", ImageView.class);
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the holder from keeping the row's views after unbinding.
    target.mIvProductImg = null;
    target.mLlPromotionsContaner = null;
    target.mIvDeliveryIcon = null;
    target.mTvDeliveryTip = null;
    target.mTvProductDes = null;
    target.mTvPrice = null;
    target.mTvDiscount = null;
    target.mIvSellOut = null;

    this.target = null;
  }
}
