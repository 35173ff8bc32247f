// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.home.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.PriceTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Sets the seven view fields of a DiscountPackageAdapter.ViewHolder in the constructor and clears
 * the same seven in unbind. The holder stays in target until then.
 */
public class DiscountPackageAdapter$ViewHolder_ViewBinding<T extends DiscountPackageAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DiscountPackageAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another type. The two prices must
    // be PriceTextView to pass the cast.
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.tvDiscountTag = Utils.findRequiredViewAsType(source, R.id.tv_discount_tag, "field 'tvDiscountTag'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", PriceTextView.class);
    target.tvDiscountOriPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_ori_price, "field 'tvDiscountOriPrice'", PriceTextView.class);
    // The field is spelled ivDiscounImg, and the quoted name matches that spelling for the error
    // message.
    target.ivDiscounImg = Utils.findRequiredViewAsType(source, R.id.iv_discount_img, "field 'ivDiscounImg'", ImageView.class);
    target.ivNone = Utils.findRequiredViewAsType(source, R.id.iv_none, "field 'ivNone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared last, so a repeat call finds it null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the holder stop referring to the item's views once the binding is
    // released.
    target.ivProduct = null;
    target.tvDiscountTag = null;
    target.tvTitle = null;
    target.tvDiscountPrice = null;
    target.tvDiscountOriPrice = null;
    target.ivDiscounImg = null;
    target.ivNone = null;

    this.target = null;
  }
}
