/*
 * ButterKnife binding for UpgradeVipHolder. The constructor fills the holder's text and background
 * fields from the source view, and unbind clears them again.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;

public class UpgradeVipHolder_ViewBinding implements Unbinder {
  private UpgradeVipHolder target;

  @UiThread
  public UpgradeVipHolder_ViewBinding(UpgradeVipHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The field name is included in the error message.
    target.mUpgradeVipText = Utils.findRequiredViewAsType(source, R.id.upgrade_vip_text, "field 'mUpgradeVipText'", TextView.class);
    target.mUpgradeVipBg = Utils.findRequiredViewAsType(source, R.id.upgrade_vip_bg, "field 'mUpgradeVipBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeVipHolder target = this.target;
    // A second call to unbind finds target already null and throws, rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUpgradeVipText = null;
    target.mUpgradeVipBg = null;
  }
}
