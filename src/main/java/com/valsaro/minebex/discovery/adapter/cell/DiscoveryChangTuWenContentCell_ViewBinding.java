/*
 * Assigns and clears the four view fields of DiscoveryChangTuWenContentCell: the banner image, the
 * title text, the content text and the clickable container. The constructor fills them from source
 * by id; unbind nulls them and drops the target.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;

public class DiscoveryChangTuWenContentCell_ViewBinding implements Unbinder {
  private DiscoveryChangTuWenContentCell target;

  @UiThread
  public DiscoveryChangTuWenContentCell_ViewBinding(DiscoveryChangTuWenContentCell target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type.
    target.mIvContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'mIvContent'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mRlChangTuWenContainer = Utils.findRequiredViewAsType(source, R.id.rl_chang_tu_wen_container, "field 'mRlChangTuWenContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryChangTuWenContentCell target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvContent = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mRlChangTuWenContainer = null;
  }
}
