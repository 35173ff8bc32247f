/*
 * Attaches the six views of the recommended-brand layout to the cell's fields by id and detaches
 * them on unbind. The constructor is marked for the UI thread and takes the inflated root as
 * source. If an id is missing from the layout, or its view is of another class, that lookup fails
 * with an exception naming the field.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;

public class DiscoveryRecomBrandInfoCell_ViewBinding implements Unbinder {
  private DiscoveryRecomBrandInfoCell target;

  @UiThread
  public DiscoveryRecomBrandInfoCell_ViewBinding(DiscoveryRecomBrandInfoCell target, View source) {
    this.target = target;

    target.mIvBrandInfo = Utils.findRequiredViewAsType(source, R.id.iv_brand_info, "field 'mIvBrandInfo'", ImageView.class);
    target.mTvBrandInfo = Utils.findRequiredViewAsType(source, R.id.tv_brand_info, "field 'mTvBrandInfo'", TextView.class);
    target.mIvFollow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'mIvFollow'", ImageView.class);
    target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    target.mLlFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'mLlFollow'", LinearLayout.class);
    target.mFlImgWrapper = Utils.findRequiredViewAsType(source, R.id.fl_img_wrapper, "field 'mFlImgWrapper'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryRecomBrandInfoCell target = this.target;
    // Throws on a repeated unbind. Target is nulled before the fields are cleared, so this check
    // catches every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBrandInfo = null;
    target.mTvBrandInfo = null;
    target.mIvFollow = null;
    target.mTvFollow = null;
    target.mLlFollow = null;
    target.mFlImgWrapper = null;
  }
}
