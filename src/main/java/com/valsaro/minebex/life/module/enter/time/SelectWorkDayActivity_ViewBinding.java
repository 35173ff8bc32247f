// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.enter.time;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds one CheckBox per weekday, Monday through Sunday, plus the save TextView for
 * SelectWorkDayActivity, and nulls all eight fields on unbind().
 */
public class SelectWorkDayActivity_ViewBinding<T extends SelectWorkDayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectWorkDayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Ids follow the cb_ plus weekday pattern; each call throws when the layout lacks the id or
    // holds a non-CheckBox there, and names the field in the message.
    target.mCbMonday = Utils.findRequiredViewAsType(source, R.id.cb_monday, "field 'mCbMonday'", CheckBox.class);
    target.mCbTuesday = Utils.findRequiredViewAsType(source, R.id.cb_tuesday, "field 'mCbTuesday'", CheckBox.class);
    target.mCbWednesday = Utils.findRequiredViewAsType(source, R.id.cb_wednesday, "field 'mCbWednesday'", CheckBox.class);
    target.mCbThursday = Utils.findRequiredViewAsType(source, R.id.cb_thursday, "field 'mCbThursday'", CheckBox.class);
    target.mCbFriday = Utils.findRequiredViewAsType(source, R.id.cb_friday, "field 'mCbFriday'", CheckBox.class);
    target.mCbSaturday = Utils.findRequiredViewAsType(source, R.id.cb_saturday, "field 'mCbSaturday'", CheckBox.class);
    target.mCbSunday = Utils.findRequiredViewAsType(source, R.id.cb_sunday, "field 'mCbSunday'", CheckBox.class);
    // tv_save is the same id that EditShopActivity and SelectTimeActivity bind, each within its
    // own layout.
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: target is set to null only at the end of a successful
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCbMonday = null;
    target.mCbTuesday = null;
    target.mCbWednesday = null;
    target.mCbThursday = null;
    target.mCbFriday = null;
    target.mCbSaturday = null;
    target.mCbSunday = null;
    target.mTvSave = null;

    // Clearing target after the fields makes the guard above trip on any later call.
    this.target = null;
  }
}
