/*
 * Wires DiscoveryContentCell's textView to the tv_content view found under a root view, and undoes
 * that on unbind.
 */
package com.valsaro.minebex.discovery.adapter.cell;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.discovery.R;

public class DiscoveryContentCell_ViewBinding implements Unbinder {
  private DiscoveryContentCell target;

  @UiThread
  public DiscoveryContentCell_ViewBinding(DiscoveryContentCell target, View source) {
    this.target = target;

    // The lookup requires tv_content to exist and to be a TextView, and fails otherwise.
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Only the first unbind succeeds: target is nulled here, so a second call finds it null and
    // throws.
    DiscoveryContentCell target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.textView = null;
  }
}
