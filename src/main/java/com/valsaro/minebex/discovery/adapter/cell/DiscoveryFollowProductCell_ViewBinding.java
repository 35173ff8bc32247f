/*
 * Connects the six views that DiscoveryFollowProductCell uses (image, price, image-count text,
 * mask, and the main and empty containers) to their ids under a root view, and drops all six on
 * unbind.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.views.PriceTextView;

public class DiscoveryFollowProductCell_ViewBinding implements Unbinder {
  private DiscoveryFollowProductCell target;

  @UiThread
  public DiscoveryFollowProductCell_ViewBinding(DiscoveryFollowProductCell target, View source) {
    this.target = target;

    // Each lookup demands a view with that id and the declared type. A missing or differently
    // typed view stops the binding, so the layout must provide all six.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
    target.mTvImgsCount = Utils.findRequiredViewAsType(source, R.id.tv_imgs_count, "field 'mTvImgsCount'", TextView.class);
    target.mFlMask = Utils.findRequiredViewAsType(source, R.id.fl_mask, "field 'mFlMask'", FrameLayout.class);
    target.mRlMainContainer = Utils.findRequiredViewAsType(source, R.id.rl_main_container, "field 'mRlMainContainer'", RelativeLayout.class);
    target.mRlEmptyContainer = Utils.findRequiredViewAsType(source, R.id.rl_empty_container, "field 'mRlEmptyContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so any second unbind throws IllegalStateException
    // instead of clearing the fields a second time.
    DiscoveryFollowProductCell target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Once these are nulled the cell no longer references the views, so it must not touch them
    // after unbinding.
    target.mIvProduct = null;
    target.mTvPrice = null;
    target.mTvImgsCount = null;
    target.mFlMask = null;
    target.mRlMainContainer = null;
    target.mRlEmptyContainer = null;
  }
}
