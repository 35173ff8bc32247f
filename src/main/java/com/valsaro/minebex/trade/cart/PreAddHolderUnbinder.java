/*
 * Binds the views of a pre-add product row onto a CartAdapter.PreAddHolder through a ButterKnife
 * Finder, and clears them again later. The constructor looks up each view by id as a required
 * view. The quoted field name goes into the finder's error when a view is missing or has the wrong
 * type. unbind nulls every field the constructor set and then the unbinder's own target, so a
 * second call throws IllegalStateException.
 */
package com.valsaro.minebex.trade.cart;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.beibeiapp.R;

public class PreAddHolderUnbinder<T extends CartAdapter.PreAddHolder> implements Unbinder {
  protected T target;

  public PreAddHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.img = finder.findRequiredViewAsType(source, R.id.img_product_icon0, "field 'img'", ImageView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.tv_product_name, "field 'title'", TextView.class);
    target.skupromt = finder.findRequiredViewAsType(source, R.id.tv_sku_tips, "field 'skupromt'", TextView.class);
    target.price = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    target.priceOri = finder.findRequiredViewAsType(source, R.id.tv_ori_price, "field 'priceOri'", TextView.class);
    target.count = finder.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    // divider and lastGap are bound as plain Views, so any view type at these ids is accepted.
    target.divider = finder.findRequiredView(source, R.id.item_divider, "field 'divider'");
    target.lastGap = finder.findRequiredView(source, R.id.last_item_gap, "field 'lastGap'");
    target.gmtBeginText = finder.findRequiredViewAsType(source, R.id.gmt_begin_text, "field 'gmtBeginText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks an unbind that has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.title = null;
    target.skupromt = null;
    target.price = null;
    target.priceOri = null;
    target.count = null;
    target.divider = null;
    target.lastGap = null;
    target.gmtBeginText = null;

    this.target = null;
  }
}
