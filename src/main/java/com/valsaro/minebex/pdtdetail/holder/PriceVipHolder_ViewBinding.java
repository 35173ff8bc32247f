/*
 * Looks up the VIP price holder's seven views by id inside the inflated price layout and stores
 * them in the holder's fields, then clears them all on unbind. Each lookup throws with the field
 * name if the id is missing or the view has the wrong type. The holder's constructor relies on
 * this when it binds.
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

public class PriceVipHolder_ViewBinding implements Unbinder {
  private PriceVipHolder target;

  @UiThread
  public PriceVipHolder_ViewBinding(PriceVipHolder target, View source) {
    // The target is kept so that unbind clears the fields of the same holder.
    this.target = target;

    // mRoot is a plain View, so it is found without a type check. It is the view whose visibility
    // onStateChanged sets.
    target.mRoot = Utils.findRequiredView(source, R.id.price_layout_vip, "field 'mRoot'");
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", PriceTextView.class);
    target.mOriginPrice = Utils.findRequiredViewAsType(source, R.id.origin_price, "field 'mOriginPrice'", PriceTextView.class);
    target.mBuyingInfo = Utils.findRequiredViewAsType(source, R.id.buying_info, "field 'mBuyingInfo'", TextView.class);
    target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.vip_icon, "field 'mVipIcon'", ImageView.class);
    target.mVipPrice = Utils.findRequiredViewAsType(source, R.id.vip_price, "field 'mVipPrice'", PriceTextView.class);
    target.mPopIcon = Utils.findRequiredViewAsType(source, R.id.pop_icon, "field 'mPopIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceVipHolder target = this.target;
    // A repeated unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mPrice = null;
    target.mOriginPrice = null;
    target.mBuyingInfo = null;
    target.mVipIcon = null;
    target.mVipPrice = null;
    target.mPopIcon = null;
  }
}
