/*
 * Attaches the header cell's tip text and arrow image fields to their views by id, and clears both
 * on unbind.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;

public class DiscoveryRecomHeaderCell_ViewBinding implements Unbinder {
  private DiscoveryRecomHeaderCell target;

  @UiThread
  public DiscoveryRecomHeaderCell_ViewBinding(DiscoveryRecomHeaderCell target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is of another class.
    target.mTvTopTips = Utils.findRequiredViewAsType(source, R.id.tv_top_tips, "field 'mTvTopTips'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryRecomHeaderCell target = this.target;
    // A second unbind throws here because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTopTips = null;
    target.mIvArrow = null;
  }
}
