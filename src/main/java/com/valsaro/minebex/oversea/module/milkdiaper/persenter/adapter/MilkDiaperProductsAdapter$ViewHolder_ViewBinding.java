// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.PriceTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the eight view fields of a MilkDiaperProductsAdapter.ViewHolder, or of a subclass through
 * T, and unbinds them. It uses the same ids as the recommend binder plus tv_discount for
 * mTvDiscount.
 */
public class MilkDiaperProductsAdapter$ViewHolder_ViewBinding<T extends MilkDiaperProductsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Runs on the main thread. source is the row view and must contain every id below.
   */
  @UiThread
  public MilkDiaperProductsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // is not of the given class.
    target.mIvProductImg = Utils.findRequiredViewAsType(source, R.id.iv_product_img, "field 'mIvProductImg'", ImageView.class);
    target.mIvSellOut = Utils.findRequiredViewAsType(source, R.id.iv_sellout, "field 'mIvSellOut'", ImageView.class);
    target.mTvProductDes = Utils.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'mTvProductDes'", TextView.class);
    target.mLlPromotionsContaner = Utils.findRequiredViewAsType(source, R.id.lv_promotions_container, "field 'mLlPromotionsContaner'", LinearLayout.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
    target.mTvDeliveryTip = Utils.findRequiredViewAsType(source, R.id.tv_delivery_tip, "field 'mTvDeliveryTip'", TextView.class);
    target.mIvDeliveryIcon = Utils.findRequiredViewAsType(source, R.id.iv_delivery_icon, "field 'mIvDeliveryIcon'", ImageView.class);
    // mTvPrice needs a PriceTextView; a plain TextView at this id fails the cast.
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvProductImg = null;
    target.mIvSellOut = null;
    target.mTvProductDes = null;
    target.mLlPromotionsContaner = null;
    target.mTvDiscount = null;
    target.mTvDeliveryTip = null;
    target.mIvDeliveryIcon = null;
    target.mTvPrice = null;

    this.target = null;
  }
}
