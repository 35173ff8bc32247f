// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.trade.cart;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for one pre-add cart row. It writes the found views straight into the
 * holder's fields, so those fields cannot be private and must keep these names and types.
 */
public class CartAdapter$PreAddHolder_ViewBinding<T extends CartAdapter.PreAddHolder> implements Unbinder {
  /**
   * Holds the holder whose fields were filled. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  protected T target;

  @UiThread
  public CartAdapter$PreAddHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if source lacks the id or the view has another
    // type. The quoted field name goes into the message, so the inflated layout must contain every
    // id below.
    target.img = Utils.findRequiredViewAsType(source, R.id.img_product_icon0, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'title'", TextView.class);
    target.skupromt = Utils.findRequiredViewAsType(source, R.id.tv_sku_tips, "field 'skupromt'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    target.priceOri = Utils.findRequiredViewAsType(source, R.id.tv_ori_price, "field 'priceOri'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.gmtBeginText = Utils.findRequiredViewAsType(source, R.id.gmt_begin_text, "field 'gmtBeginText'", TextView.class);
    // divider and lastGap are bound as plain Views, without a type check.
    target.divider = Utils.findRequiredView(source, R.id.item_divider, "field 'divider'");
    target.lastGap = Utils.findRequiredView(source, R.id.last_item_gap, "field 'lastGap'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here, because the first call cleared this.target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field drops the holder's references to the row's views, so they are not kept
    // alive through the holder.
    target.img = null;
    target.title = null;
    target.skupromt = null;
    target.price = null;
    target.priceOri = null;
    target.count = null;
    target.gmtBeginText = null;
    target.divider = null;
    target.lastGap = null;

    this.target = null;
  }
}
