// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.enter.time;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds SelectTimeActivity's views: the top bar, the save button, the day text, the hours
 * CheckBox, and the start and end hour rows with their texts; unbind() nulls all eight.
 */
public class SelectTimeActivity_ViewBinding<T extends SelectTimeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectTimeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Unlike EditShopActivity's binding, this top bar comes from R.id.title rather than
    // R.id.top_bar, so this layout must use that id.
    target.mTopbar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTopbar'", HBTopbar.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    // Each lookup throws if its id is missing or the view's type differs, so a layout edit that
    // renames or retypes one of these views fails at bind time.
    target.mCbHours = Utils.findRequiredViewAsType(source, R.id.cb_hours, "field 'mCbHours'", CheckBox.class);
    target.mLlStartHour = Utils.findRequiredViewAsType(source, R.id.ll_start_hour, "field 'mLlStartHour'", LinearLayout.class);
    target.mLlEndHour = Utils.findRequiredViewAsType(source, R.id.ll_end_hour, "field 'mLlEndHour'", LinearLayout.class);
    target.mTvStartHour = Utils.findRequiredViewAsType(source, R.id.tv_start_hour, "field 'mTvStartHour'", TextView.class);
    target.mTvEndHour = Utils.findRequiredViewAsType(source, R.id.tv_end_hour, "field 'mTvEndHour'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopbar = null;
    target.mTvSave = null;
    target.mTvDay = null;
    target.mCbHours = null;
    target.mLlStartHour = null;
    target.mLlEndHour = null;
    target.mTvStartHour = null;
    target.mTvEndHour = null;

    this.target = null;
  }
}
