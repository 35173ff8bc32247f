/*
 * Binds eight view fields of a BundlingItemAdapter.ViewHolder: product, country, cart and sold-out
 * images, four text views and a PriceTextView. The constructor finds each by id in the source
 * through the given Finder and stores it on the holder. unbind sets the same eight fields to null
 * and then drops the holder, and a second unbind throws.
 */
package com.valsaro.minebex.oversea.module.bundling.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.PriceTextView;

public class BundlingItemAdapter_ViewHolder_ViewBinding<T extends BundlingItemAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * There is no constructor that takes only a View, so callers must always pass the Finder that
   * fits their source. Every lookup is required, so the item layout must contain all eight ids
   * with views of the stated types. Otherwise construction stops at the first one that is missing,
   * with earlier fields already set.
   */
  public BundlingItemAdapter_ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvProductImg = finder.findRequiredViewAsType(source, R.id.iv_product_img, "field 'mIvProductImg'", ImageView.class);
    target.mIvCountryIcon = finder.findRequiredViewAsType(source, R.id.iv_country_icon, "field 'mIvCountryIcon'", ImageView.class);
    target.mTvDeliveryTip = finder.findRequiredViewAsType(source, R.id.tv_delivery_tip, "field 'mTvDeliveryTip'", TextView.class);
    target.mTvProductDesc = finder.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'mTvProductDesc'", TextView.class);
    // The tv_price id must hold a PriceTextView, not just a TextView, or this cast fails.
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
    target.mTvBuyingInfo = finder.findRequiredViewAsType(source, R.id.tv_buying_info, "field 'mTvBuyingInfo'", TextView.class);
    target.mIvCart = finder.findRequiredViewAsType(source, R.id.iv_cart, "field 'mIvCart'", ImageView.class);
    target.mIvSelloutImg = finder.findRequiredViewAsType(source, R.id.iv_sellout_img, "field 'mIvSelloutImg'", ImageView.class);
if (Boolean.FALSE) System.out.println(Hack.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // This check relies on target being nulled at the end of the first unbind, so releasing the
    // same holder twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvProductImg = null;
    target.mIvCountryIcon = null;
    target.mTvDeliveryTip = null;
    target.mTvProductDesc = null;
    target.mTvPrice = null;
    target.mTvBuyingInfo = null;
    target.mIvCart = null;
    target.mIvSelloutImg = null;

    // Dropping the holder reference after clearing its fields means this binding keeps no view
    // alive once it has been released.
    this.target = null;
  }
}
