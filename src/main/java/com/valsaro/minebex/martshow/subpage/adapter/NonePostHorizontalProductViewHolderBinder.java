/*
 * Binds the six views of NonePostHorizontalProductAdapter.ViewHolder through a ButterKnife Finder
 * and clears them again on unbind. Both prices are bound as PriceTextView, so the layout must use
 * that class for those ids. unbind is guarded, so calling it twice is harmless.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.PriceTextView;

public class NonePostHorizontalProductViewHolderBinder<T extends NonePostHorizontalProductAdapter.ViewHolder>
  implements Unbinder {
  protected T target;

  public NonePostHorizontalProductViewHolderBinder(T paramT, Finder paramFinder, Object paramObject) {
    this.target = paramT;
    // Each required view is found by id and cast to its class. The quoted field name goes into the
    // error raised if it is missing.
    paramT.ivProduct = paramFinder.findRequiredViewAsType(paramObject, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    paramT.tvDiscount = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    paramT.tvPrice = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_price, "field 'tvPrice'", PriceTextView.class);
    paramT.tvPriceOrigin = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_price_origin, "field 'tvPriceOrigin'", PriceTextView.class);
    paramT.tvTitle = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_title, "field 'tvTitle'", TextView.class);
    paramT.tvSeeAll = paramFinder.findRequiredViewAsType(paramObject, R.id.tv_see_all, "field 'tvSeeAll'", TextView.class);
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public void unbind() {
    // A null target means unbind already ran, so nothing is cleared twice.
    if (this.target == null)
      return;
    this.target.ivProduct = null;
    this.target.tvDiscount = null;
    this.target.tvPrice = null;
    this.target.tvPriceOrigin = null;
    this.target.tvTitle = null;
    this.target.tvSeeAll = null;
    // target is nulled after its fields, leaving the binder unusable until it is built again.
    this.target = null;
  }
}
