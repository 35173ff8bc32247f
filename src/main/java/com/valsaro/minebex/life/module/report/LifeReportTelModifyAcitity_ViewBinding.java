// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.report;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.view.DrawableCenterTextView;
import com.valsaro.minebex.views.EmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds LifeReportTelModifyAcitity's top bar, four LifeTelItemView rows, upload text view and
 * empty view; LifeTelItemView carries no import, so it comes from this same package.
 */
public class LifeReportTelModifyAcitity_ViewBinding<T extends LifeReportTelModifyAcitity> implements Unbinder {
  protected T target;

  @UiThread
  public LifeReportTelModifyAcitity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTelTopBar = Utils.findRequiredViewAsType(source, R.id.tel_top_bar, "field 'mTelTopBar'", HBTopbar.class);
    // tel_item1 to tel_item4 map one to one onto mTelItem1 to mTelItem4 in order, so the activity
    // can address each row by its numbered field.
    target.mTelItem1 = Utils.findRequiredViewAsType(source, R.id.tel_item1, "field 'mTelItem1'", LifeTelItemView.class);
    target.mTelItem2 = Utils.findRequiredViewAsType(source, R.id.tel_item2, "field 'mTelItem2'", LifeTelItemView.class);
    target.mTelItem3 = Utils.findRequiredViewAsType(source, R.id.tel_item3, "field 'mTelItem3'", LifeTelItemView.class);
    target.mTelItem4 = Utils.findRequiredViewAsType(source, R.id.tel_item4, "field 'mTelItem4'", LifeTelItemView.class);
    target.mTvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'mTvUpload'", DrawableCenterTextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTelTopBar = null;
    target.mTelItem1 = null;
    target.mTelItem2 = null;
    target.mTelItem3 = null;
    target.mTelItem4 = null;
    target.mTvUpload = null;
    target.mEmptyView = null;

    // Dropping the target as well leaves nothing held by this object once unbinding is done.
    this.target = null;
  }
}
