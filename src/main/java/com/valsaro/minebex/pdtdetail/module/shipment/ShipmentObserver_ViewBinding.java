/*
 * Binds the four shipment views into a ShipmentObserver by id and clears them again. The
 * constructor looks up each view in the inflated source and casts it, and unbind nulls the fields
 * again.
 */
package com.valsaro.minebex.pdtdetail.module.shipment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class ShipmentObserver_ViewBinding implements Unbinder {
  private ShipmentObserver target;

  @UiThread
  public ShipmentObserver_ViewBinding(ShipmentObserver target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the type differs, and the quoted
    // field name goes into that error message.
    target.mIvCountryIcon = Utils.findRequiredViewAsType(source, R.id.country_icon, "field 'mIvCountryIcon'", ImageView.class);
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mTvShippingDesc = Utils.findRequiredViewAsType(source, R.id.tv_shipping_desc, "field 'mTvShippingDesc'", TextView.class);
    target.mTvTaxDesc = Utils.findRequiredViewAsType(source, R.id.tv_tax_desc, "field 'mTvTaxDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipmentObserver target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCountryIcon = null;
    target.mTvCountry = null;
    target.mTvShippingDesc = null;
    target.mTvTaxDesc = null;
  }
}
