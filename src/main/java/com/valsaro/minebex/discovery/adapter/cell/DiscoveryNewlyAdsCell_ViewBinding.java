/*
 * Binds DiscoveryNewlyAdsCell's mIvAdsImg to the iv_ads_img SelectableRoundedImageView under a
 * root view, and clears it on unbind.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.views.SelectableRoundedImageView;

public class DiscoveryNewlyAdsCell_ViewBinding implements Unbinder {
  private DiscoveryNewlyAdsCell target;

  @UiThread
  public DiscoveryNewlyAdsCell_ViewBinding(DiscoveryNewlyAdsCell target, View source) {
    this.target = target;

    // The lookup requires iv_ads_img to be present and to be a SelectableRoundedImageView.
    target.mIvAdsImg = Utils.findRequiredViewAsType(source, R.id.iv_ads_img, "field 'mIvAdsImg'", SelectableRoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws IllegalStateException, because target is nulled on the first
    // call.
    DiscoveryNewlyAdsCell target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIvAdsImg = null;
  }
}
