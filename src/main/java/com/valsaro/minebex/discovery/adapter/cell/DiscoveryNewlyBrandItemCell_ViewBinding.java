/*
 * Fills DiscoveryNewlyBrandItemCell's image and price fields from its inflated layout when
 * ButterKnife.bind runs, and nulls them again on unbind.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareRoundedImageView;

public class DiscoveryNewlyBrandItemCell_ViewBinding implements Unbinder {
  private DiscoveryNewlyBrandItemCell target;

  @UiThread
  public DiscoveryNewlyBrandItemCell_ViewBinding(DiscoveryNewlyBrandItemCell target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, with the field name in the
    // message.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field \'mIvProduct\'", SquareRoundedImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field \'mTvPrice\'", PriceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryNewlyBrandItemCell target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvProduct = null;
    target.mTvPrice = null;
  }
}
