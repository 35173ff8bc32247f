/*
 * Binds the product cell's grid RecyclerView field to its view in the inflated layout and clears
 * it on unbind.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;

public class DiscoveryProductsCell_ViewBinding implements Unbinder {
  private DiscoveryProductsCell target;

  @UiThread
  public DiscoveryProductsCell_ViewBinding(DiscoveryProductsCell target, View source) {
    this.target = target;

    target.mRvProducts = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'mRvProducts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryProductsCell target = this.target;
    // A second unbind throws, since the first one nulls target; the field is cleared afterwards so
    // the cell no longer holds the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvProducts = null;
  }
}
