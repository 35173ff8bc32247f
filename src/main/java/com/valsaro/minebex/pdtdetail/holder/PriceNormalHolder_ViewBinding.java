/*
 * Binds the six view fields of a PriceNormalHolder by id from a source view and sets them back to
 * null on unbind. If an id is missing, or its view has the wrong type, the lookup throws an
 * exception that names the field.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.views.PriceTextView;

public class PriceNormalHolder_ViewBinding implements Unbinder {
  private PriceNormalHolder target;

  @UiThread
  public PriceNormalHolder_ViewBinding(PriceNormalHolder target, View source) {
    this.target = target;

    // mRoot is declared as a plain View, so its lookup checks only presence and not type.
    target.mRoot = Utils.findRequiredView(source, R.id.price_layout_normal, "field 'mRoot'");
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", PriceTextView.class);
    target.mOriginPrice = Utils.findRequiredViewAsType(source, R.id.origin_price, "field 'mOriginPrice'", PriceTextView.class);
    target.mBuyingInfo = Utils.findRequiredViewAsType(source, R.id.buying_info, "field 'mBuyingInfo'", TextView.class);
    target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'mVipIcon'", ImageView.class);
    target.mVipPrice = Utils.findRequiredViewAsType(source, R.id.vip_price, "field 'mVipPrice'", PriceTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceNormalHolder target = this.target;
    // unbind can succeed once. target is cleared first, so a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mPrice = null;
    target.mOriginPrice = null;
    target.mBuyingInfo = null;
    target.mVipIcon = null;
    target.mVipPrice = null;
  }
}
