/*
 * Binds seven view fields of a recommended product row holder by resource id and clears them on
 * unbind. It uses the same ids as the products row binding but has no discount view, so layouts
 * for this holder need no tv_discount. unbind may run once; the holder reference is dropped at its
 * end, which makes a repeat call throw.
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

public class MilkDiaperRecommendViewHolderUnbinder<T extends MilkDiaperRecommendAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;

  public MilkDiaperRecommendViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    target.mIvProductImg = finder.findRequiredViewAsType(source, R.id.iv_product_img, "field 'mIvProductImg'", ImageView.class);
    target.mLlPromotionsContaner = finder.findRequiredViewAsType(source, R.id.lv_promotions_container, "field 'mLlPromotionsContaner'", LinearLayout.class);
    target.mIvDeliveryIcon = finder.findRequiredViewAsType(source, R.id.iv_delivery_icon, "field 'mIvDeliveryIcon'", ImageView.class);
    target.mTvDeliveryTip = finder.findRequiredViewAsType(source, R.id.tv_delivery_tip, "field 'mTvDeliveryTip'", TextView.class);
    target.mTvProductDes = finder.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'mTvProductDes'", TextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
    // The sold-out marker must be an ImageView; a view of another type under iv_sellout makes this
    // lookup fail.
    target.mIvSellOut = finder.findRequiredViewAsType(source, R.id.iv_sellout, "field 'mIvSellOut'", ImageView.class);
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvProductImg = null;
    target.mLlPromotionsContaner = null;
    target.mIvDeliveryIcon = null;
    target.mTvDeliveryTip = null;
    target.mTvProductDes = null;
    target.mTvPrice = null;
    target.mIvSellOut = null;

    // Clearing the reference last marks the bindings as released for the null check above.
    this.target = null;
  }
}
