// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.martshow.productdetail.module.shipment;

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
 * Butter Knife binding for ShipmentObserver: the constructor finds the country text, shipping
 * description, country icon and tax description by id in the source view and assigns them to the
 * observer, failing when any id is absent or of the wrong type. The shipping description field
 * maps to the tv_desc id. unbind nulls all four fields and clears the target, and a second call
 * throws IllegalStateException.
 */
public class ShipmentObserver_ViewBinding<T extends ShipmentObserver> implements Unbinder {
  protected T target;

  @UiThread
  public ShipmentObserver_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'mTvCountry'", TextView.class);
    target.mTvShippingDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvShippingDesc'", TextView.class);
    target.mIvCountryIcon = Utils.findRequiredViewAsType(source, R.id.iv_sdt_temai_country_icon, "field 'mIvCountryIcon'", ImageView.class);
    target.mTvTaxDesc = Utils.findRequiredViewAsType(source, R.id.tv_sdt_temai_tax_desc, "field 'mTvTaxDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCountry = null;
    target.mTvShippingDesc = null;
    target.mIvCountryIcon = null;
    target.mTvTaxDesc = null;

    this.target = null;
  }
}
