// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.report;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the telephone report page's top bar and two pairs of error title and error row into
 * LifeReportTelAcitity's fields, and clears them again on unbind.
 */
public class LifeReportTelAcitity_ViewBinding<T extends LifeReportTelAcitity> implements Unbinder {
  protected T target;

  @UiThread
  public LifeReportTelAcitity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTelTopBar = Utils.findRequiredViewAsType(source, R.id.tel_top_bar, "field 'mTelTopBar'", HBTopbar.class);
    // The plain and "1" suffixed ids are two separate views; swapping them in the layout would
    // swap which field each one reaches without any error.
    target.mErrorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'mErrorTitle'", TextView.class);
    target.mErrorTitle1 = Utils.findRequiredViewAsType(source, R.id.error_title1, "field 'mErrorTitle1'", TextView.class);
    target.mErrorItem = Utils.findRequiredViewAsType(source, R.id.error_item, "field 'mErrorItem'", RelativeLayout.class);
    target.mErrorItem1 = Utils.findRequiredViewAsType(source, R.id.error_item1, "field 'mErrorItem1'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding instance can be
    // unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTelTopBar = null;
    target.mErrorTitle = null;
    target.mErrorTitle1 = null;
    target.mErrorItem = null;
    target.mErrorItem1 = null;

    // Cleared last so the check above catches any later call.
    this.target = null;
  }
}
