/*
 * Connects each view field of an ItemShowProvider.ViewHolder to the view with the matching id in
 * the item layout, and clears those fields again on unbind. The constructor lets the base binding
 * fill the base holder's fields first, then looks up its own thirteen views. unbind clears this
 * level's fields before the base clears the rest, so the two levels mirror each other.
 */
package com.valsaro.minebex.martshow.subpage.featured;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class ItemShowProvider$ViewHolder_ViewBinding extends BaseFeatureItemProvider$ViewHolder_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private ItemShowProvider.ViewHolder target;

  @UiThread
  public ItemShowProvider$ViewHolder_ViewBinding(ItemShowProvider.ViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // absent from source or the view has a different class. The layout must therefore contain
    // every id below with the matching view type.
    target.rlContainerRoot = Utils.findRequiredViewAsType(source, R.id.rl_container_root, "field 'rlContainerRoot'", RelativeLayout.class);
    target.llLeftContainer = Utils.findRequiredViewAsType(source, R.id.ll_left_container, "field 'llLeftContainer'", LinearLayout.class);
    target.ivProductImageLeft = Utils.findRequiredViewAsType(source, R.id.iv_product_img_left, "field 'ivProductImageLeft'", ImageView.class);
    target.ivpProductLeft = Utils.findRequiredViewAsType(source, R.id.ipv_product_left, "field 'ivpProductLeft'", IconPromotionView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    target.tvPriceLeft = Utils.findRequiredViewAsType(source, R.id.tv_price_left, "field 'tvPriceLeft'", PriceTextView.class);
    target.tvOriPriceLeft = Utils.findRequiredViewAsType(source, R.id.tv_ori_price_left, "field 'tvOriPriceLeft'", TextView.class);
    target.llRightContainer = Utils.findRequiredViewAsType(source, R.id.ll_right_container, "field 'llRightContainer'", LinearLayout.class);
    target.ivProductImageRight = Utils.findRequiredViewAsType(source, R.id.iv_product_img_right, "field 'ivProductImageRight'", ImageView.class);
    target.ivpProductRight = Utils.findRequiredViewAsType(source, R.id.ipv_product_right, "field 'ivpProductRight'", IconPromotionView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tvPriceRight = Utils.findRequiredViewAsType(source, R.id.tv_price_right, "field 'tvPriceRight'", PriceTextView.class);
    target.tvOriPriceRight = Utils.findRequiredViewAsType(source, R.id.tv_ori_price_right, "field 'tvOriPriceRight'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemShowProvider.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContainerRoot = null;
    target.llLeftContainer = null;
    target.ivProductImageLeft = null;
    target.ivpProductLeft = null;
    target.tvTitleLeft = null;
    target.tvPriceLeft = null;
    target.tvOriPriceLeft = null;
    target.llRightContainer = null;
    target.ivProductImageRight = null;
    target.ivpProductRight = null;
    target.tvTitleRight = null;
    target.tvPriceRight = null;
    target.tvOriPriceRight = null;

    // Called last, so the base holder's fields are cleared after this level's fields.
    super.unbind();
  }
}
