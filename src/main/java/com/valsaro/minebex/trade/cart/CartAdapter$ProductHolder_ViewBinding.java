// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.trade.cart;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.CustomImageView;
import java.lang.IllegalStateException;
import java.lang.Override;
import library.colortextview.view.ColorTextView;

/**
 * Butter Knife binding for one product row of the cart. It assigns the views directly into the
 * holder's fields, so those fields must stay non-private with these names and types. Changing a
 * field or id on either side means regenerating this class.
 */
public class CartAdapter$ProductHolder_ViewBinding<T extends CartAdapter.ProductHolder> implements Unbinder {
  /**
   * The holder filled by the constructor. It stays set until unbind nulls it, and a second unbind
   * is detected by that null.
   */
  protected T target;

  @UiThread
  public CartAdapter$ProductHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when source lacks the id, naming the quoted
    // field. findRequiredViewAsType also throws when the view has another type. Every id below
    // must be present in the product row layout.
    target.vProduct = Utils.findRequiredView(source, R.id.ll_container, "field 'vProduct'");
    target.mCbProduct = Utils.findRequiredViewAsType(source, R.id.cb_product, "field 'mCbProduct'", CheckBox.class);
    // This lookup needs the view to be a CustomImageView. A plain ImageView under img_product
    // fails the type check here.
    target.imgProduct = Utils.findRequiredViewAsType(source, R.id.img_product, "field 'imgProduct'", CustomImageView.class);
    target.vDividerPro = Utils.findRequiredView(source, R.id.v_divider_pro, "field 'vDividerPro'");
    // The title must be a ColorTextView from the colortextview library, not a plain TextView.
    target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'tvProductTitle'", ColorTextView.class);
    target.tvSkuInfo = Utils.findRequiredViewAsType(source, R.id.tv_product_sku, "field 'tvSkuInfo'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTips'", TextView.class);
    target.mNumPanel = Utils.findRequiredView(source, R.id.rl_item_cart_number, "field 'mNumPanel'");
    // mNumMinus, mNum and mNumPlus are three separate TextViews inside mNumPanel. That panel is
    // itself bound only as a View.
    target.mNumMinus = Utils.findRequiredViewAsType(source, R.id.tv_num_minus, "field 'mNumMinus'", TextView.class);
    target.mNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mNum'", TextView.class);
    target.mNumPlus = Utils.findRequiredViewAsType(source, R.id.tv_num_plus, "field 'mNumPlus'", TextView.class);
    // tv_price and tv_ori_price are the same R ids that the pre-add row binding uses, so renaming
    // either in the layouts affects both rows.
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPrice'", TextView.class);
    target.mOriPrice = Utils.findRequiredViewAsType(source, R.id.tv_ori_price, "field 'mOriPrice'", TextView.class);
    target.llPrice = Utils.findRequiredView(source, R.id.ll_item_cart_price, "field 'llPrice'");
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    // delete and rlSkuPanel are only needed as plain Views, so no type is checked for them.
    target.delete = Utils.findRequiredView(source, R.id.delete, "field 'delete'");
    target.mPromotionText = Utils.findRequiredViewAsType(source, R.id.promotion_text, "field 'mPromotionText'", TextView.class);
    target.rlSkuPanel = Utils.findRequiredView(source, R.id.rl_item_cart_information, "field 'rlSkuPanel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because the first call nulls this.target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vProduct = null;
    target.mCbProduct = null;
    target.imgProduct = null;
    target.vDividerPro = null;
    target.tvProductTitle = null;
    target.tvSkuInfo = null;
    target.mTips = null;
    target.mNumPanel = null;
    target.mNumMinus = null;
    target.mNum = null;
    target.mNumPlus = null;
    target.mPrice = null;
    target.mOriPrice = null;
    target.llPrice = null;
    target.count = null;
    target.delete = null;
    target.mPromotionText = null;
    target.rlSkuPanel = null;

    // Clearing the reference last lets this check catch any later call.
    this.target = null;
  }
}
