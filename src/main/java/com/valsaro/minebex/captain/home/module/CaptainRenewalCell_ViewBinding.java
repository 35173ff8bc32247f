/*
 * Binds a CaptainRenewalCell to its child views: the constructor finds four views by id inside the
 * source view and stores them in the cell's fields, and unbind clears those fields, so unbind
 * follows construction and runs once.
 */
package com.valsaro.minebex.captain.home.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.views.SimpleButton;

public class CaptainRenewalCell_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as released.
   */
  private CaptainRenewalCell target;

  @UiThread
  public CaptainRenewalCell_ViewBinding(CaptainRenewalCell target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the string names the field in that
    // error.
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mDescIcon = Utils.findRequiredViewAsType(source, R.id.desc_icon, "field 'mDescIcon'", ImageView.class);
    target.mDescContainer = Utils.findRequiredViewAsType(source, R.id.desc_container, "field 'mDescContainer'", RelativeLayout.class);
    target.mRenewalBtn = Utils.findRequiredViewAsType(source, R.id.renewal_btn, "field 'mRenewalBtn'", SimpleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptainRenewalCell target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDesc = null;
    target.mDescIcon = null;
    target.mDescContainer = null;
    target.mRenewalBtn = null;
  }
}
