/*
 * Binds the left and right sold-count TextViews of a CartAdapter.RecommendHolderV2 by id through a
 * ButterKnife Finder, and nulls both on unbind. Both lookups are required, and a second unbind
 * throws IllegalStateException because the first one cleared the target.
 */
package com.valsaro.minebex.trade.cart;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.beibeiapp.R;

public class RecommendHolderV2Unbinder<T extends CartAdapter.RecommendHolderV2> implements Unbinder {
  protected T target;

  public RecommendHolderV2Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mSellCountLeft = finder.findRequiredViewAsType(source, R.id.selled_count_left, "field 'mSellCountLeft'", TextView.class);
    target.mSellCountRight = finder.findRequiredViewAsType(source, R.id.selled_count_right, "field 'mSellCountRight'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSellCountLeft = null;
    target.mSellCountRight = null;

    this.target = null;
  }
}
