/*
 * Binds DiscoveryFollowMaiJiaShowImageCell's mIvProduct to the iv_product ImageView under a root
 * view, and clears it on unbind.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;

public class DiscoveryFollowMaiJiaShowImageCell_ViewBinding implements Unbinder {
  private DiscoveryFollowMaiJiaShowImageCell target;

  @UiThread
  public DiscoveryFollowMaiJiaShowImageCell_ViewBinding(
      DiscoveryFollowMaiJiaShowImageCell target, View source) {
    this.target = target;

    // The lookup requires iv_product to exist and to be an ImageView, and fails otherwise.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only the first unbind succeeds: target is nulled here, so a repeated call throws
    // IllegalStateException.
    DiscoveryFollowMaiJiaShowImageCell target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvProduct = null;
  }
}
