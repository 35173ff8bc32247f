/*
 * Binds DiscoveryMaiJiaShowImgsCell's mRvProducts to the rv_products RecyclerView under a root
 * view, and clears the reference on unbind.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;

public class DiscoveryMaiJiaShowImgsCell_ViewBinding implements Unbinder {
  private DiscoveryMaiJiaShowImgsCell target;

  @UiThread
  public DiscoveryMaiJiaShowImgsCell_ViewBinding(DiscoveryMaiJiaShowImgsCell target,
      View source) {
    this.target = target;

    // The lookup requires rv_products to exist and to be a RecyclerView.
    target.mRvProducts = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'mRvProducts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target also marks whether the binding is live: once it is nulled, a repeated unbind throws
    // IllegalStateException.
    DiscoveryMaiJiaShowImgsCell target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRvProducts = null;
  }
}
