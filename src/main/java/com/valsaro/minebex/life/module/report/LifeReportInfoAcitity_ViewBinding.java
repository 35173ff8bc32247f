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
import com.valsaro.minebex.life.view.DrawableCenterTextView;
import com.valsaro.minebex.views.EmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the report info screen's two error title/content pairs with their row layouts, plus the
 * top bar, upload label and empty view. All nine fields are set here and cleared in unbind.
 */
public class LifeReportInfoAcitity_ViewBinding<T extends LifeReportInfoAcitity> implements Unbinder {
  protected T target;

  @UiThread
  public LifeReportInfoAcitity_ViewBinding(T target, View source) {
    this.target = target;

    // The pairs are error_title/error_content and error_title1/error_content1, and each row is
    // held by error_item or error_item1.
    target.mErrorTitle = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'mErrorTitle'", TextView.class);
    target.mErrorContent = Utils.findRequiredViewAsType(source, R.id.error_content, "field 'mErrorContent'", TextView.class);
    target.mErrorTitle1 = Utils.findRequiredViewAsType(source, R.id.error_title1, "field 'mErrorTitle1'", TextView.class);
    target.mErrorContent1 = Utils.findRequiredViewAsType(source, R.id.error_content1, "field 'mErrorContent1'", TextView.class);
    target.mErrorItem = Utils.findRequiredViewAsType(source, R.id.error_item, "field 'mErrorItem'", RelativeLayout.class);
    target.mErrorItem1 = Utils.findRequiredViewAsType(source, R.id.error_item1, "field 'mErrorItem1'", RelativeLayout.class);
    target.mTelTopBar = Utils.findRequiredViewAsType(source, R.id.tel_top_bar, "field 'mTelTopBar'", HBTopbar.class);
    // Bound as DrawableCenterTextView, so the view at tv_upload must be that class or a subclass;
    // a plain TextView there throws.
    target.mTvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'mTvUpload'", DrawableCenterTextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws; the first one nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the nine fields in the same order they were bound.
    target.mErrorTitle = null;
    target.mErrorContent = null;
    target.mErrorTitle1 = null;
    target.mErrorContent1 = null;
    target.mErrorItem = null;
    target.mErrorItem1 = null;
    target.mTelTopBar = null;
    target.mTvUpload = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
