/*
 * Binds DiscoveryNewlyDateCell's two text views by id in the inflated layout, and clears them
 * again on unbind.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;

public class DiscoveryNewlyDateCell_ViewBinding implements Unbinder {
  private DiscoveryNewlyDateCell target;

  @UiThread
  public DiscoveryNewlyDateCell_ViewBinding(DiscoveryNewlyDateCell target, View source) {
    this.target = target;

    // Both ids are required; if either is missing or is not a TextView, the constructor throws.
    target.mTvTopNum = Utils.findRequiredViewAsType(source, R.id.tv_top_num, "field \'mTvTopNum\'", TextView.class);
    target.mTvTopTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_top_time_desc, "field \'mTvTopTimeDesc\'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryNewlyDateCell target = this.target;
    // Throws on a repeated unbind rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTopNum = null;
    target.mTvTopTimeDesc = null;
  }
}
