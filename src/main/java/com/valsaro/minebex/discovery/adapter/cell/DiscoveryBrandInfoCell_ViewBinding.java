/*
 * Assigns the brand cell's seven view fields from an inflated layout and clears them on unbind.
 * Each lookup goes by id and checks the view's type. That includes the SelectableRoundedImageView
 * for the logo and the FrameLayout that receives the shadow. After unbind the target's fields are
 * null and the binding holds no target.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.views.SelectableRoundedImageView;

public class DiscoveryBrandInfoCell_ViewBinding implements Unbinder {
  private DiscoveryBrandInfoCell target;

  @UiThread
  public DiscoveryBrandInfoCell_ViewBinding(DiscoveryBrandInfoCell target, View source) {
    this.target = target;

    // A missing id or a view of a different type makes the lookup throw, with the field name in
    // the message.
    target.mIvBrandInfo = Utils.findRequiredViewAsType(source, R.id.iv_brand_info, "field 'mIvBrandInfo'", SelectableRoundedImageView.class);
    target.mTvBrandInfo = Utils.findRequiredViewAsType(source, R.id.tv_brand_info, "field 'mTvBrandInfo'", TextView.class);
    target.mIvOfficialTagImg = Utils.findRequiredViewAsType(source, R.id.iv_official_tag_img, "field 'mIvOfficialTagImg'", ImageView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvActivityTag = Utils.findRequiredViewAsType(source, R.id.tv_activity_tag, "field 'mTvActivityTag'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mFlImgWrapper = Utils.findRequiredViewAsType(source, R.id.fl_img_wrapper, "field 'mFlImgWrapper'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryBrandInfoCell target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBrandInfo = null;
    target.mTvBrandInfo = null;
    target.mIvOfficialTagImg = null;
    target.mTvTime = null;
    target.mTvActivityTag = null;
    target.mIvArrow = null;
    target.mFlImgWrapper = null;
  }
}
