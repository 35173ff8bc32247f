// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.report;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the edit screen's text input, top bar and save label, setting the three fields in the
 * constructor and clearing them in unbind.
 */
public class LifeReportEditInfoAcitity_ViewBinding<T extends LifeReportEditInfoAcitity> implements Unbinder {
  protected T target;

  @UiThread
  public LifeReportEditInfoAcitity_ViewBinding(T target, View source) {
    this.target = target;

    // Here error_content is bound as an EditText, while the report info screen binds the same id
    // as a TextView. Each binding is checked against its own layout.
    target.mErrorContent = Utils.findRequiredViewAsType(source, R.id.error_content, "field 'mErrorContent'", EditText.class);
    target.mTelTopBar = Utils.findRequiredViewAsType(source, R.id.tel_top_bar, "field 'mTelTopBar'", HBTopbar.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mErrorContent = null;
    target.mTelTopBar = null;
    target.mTvSave = null;

    this.target = null;
  }
}
