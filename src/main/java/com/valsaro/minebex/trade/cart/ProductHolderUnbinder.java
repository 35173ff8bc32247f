/*
 * Binds a cart product row's views onto a CartAdapter.ProductHolder by id through a ButterKnife
 * Finder, and clears them on unbind. The bound views cover the quantity controls, prices, tips,
 * promotion and SKU text, checkbox, product image and title. Every lookup is required, so a
 * missing view or a wrong type fails in the finder, with the quoted field name in its message.
 * unbind nulls every bound field and then the unbinder's own target, so a second call throws
 * IllegalStateException.
 */
package com.valsaro.minebex.trade.cart;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.CustomImageView;

import library.colortextview.view.ColorTextView;

public class ProductHolderUnbinder<T extends CartAdapter.ProductHolder> implements Unbinder {
  protected T target;

  public ProductHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Lookups run in this order; a failure on any one ends the constructor and leaves the earlier
    // fields already set on the holder.
    target.mNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'mNum'", TextView.class);
    target.mNumMinus = finder.findRequiredViewAsType(source, R.id.tv_num_minus, "field 'mNumMinus'", TextView.class);
    target.mNumPlus = finder.findRequiredViewAsType(source, R.id.tv_num_plus, "field 'mNumPlus'", TextView.class);
    target.mPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
    target.mOriPrice = finder.findRequiredViewAsType(source, R.id.tv_ori_price, "field 'mOriPrice'", TextView.class);
    target.mTips = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTips'", TextView.class);
    target.count = finder.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.mPromotionText = finder.findRequiredViewAsType(source, R.id.promotion_text, "field 'mPromotionText'", TextView.class);
    target.tvSkuInfo = finder.findRequiredViewAsType(source, R.id.tv_product_sku, "field 'tvSkuInfo'", TextView.class);
    // The container, the divider, the delete control and the number, price and SKU panels are
    // bound as plain Views with no type check, so any view type at these ids is accepted.
    target.vProduct = finder.findRequiredView(source, R.id.ll_container, "field 'vProduct'");
    target.vDividerPro = finder.findRequiredView(source, R.id.v_divider_pro, "field 'vDividerPro'");
    target.delete = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.mNumPanel = finder.findRequiredView(source, R.id.rl_item_cart_number, "field 'mNumPanel'");
    target.llPrice = finder.findRequiredView(source, R.id.ll_item_cart_price, "field 'llPrice'");
    target.rlSkuPanel = finder.findRequiredView(source, R.id.rl_item_cart_information, "field 'rlSkuPanel'");
    target.mCbProduct = finder.findRequiredViewAsType(source, R.id.cb_product, "field 'mCbProduct'", CheckBox.class);
    // imgProduct and tvProductTitle require the CustomImageView and ColorTextView types; a plain
    // ImageView or TextView at these ids fails the type check.
    target.imgProduct = finder.findRequiredViewAsType(source, R.id.img_product, "field 'imgProduct'", CustomImageView.class);
    target.tvProductTitle = finder.findRequiredViewAsType(source, R.id.tv_product_title, "field 'tvProductTitle'", ColorTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks an unbind that has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNum = null;
    target.mNumMinus = null;
    target.mNumPlus = null;
    target.mPrice = null;
    target.mOriPrice = null;
    target.mTips = null;
    target.count = null;
    target.mPromotionText = null;
    target.tvSkuInfo = null;
    target.vProduct = null;
    target.vDividerPro = null;
    target.delete = null;
    target.mNumPanel = null;
    target.llPrice = null;
    target.rlSkuPanel = null;
    target.mCbProduct = null;
    target.imgProduct = null;
    target.tvProductTitle = null;

    // Clearing the target last means this unbinder no longer holds a reference to the holder.
    this.target = null;
  }
}
