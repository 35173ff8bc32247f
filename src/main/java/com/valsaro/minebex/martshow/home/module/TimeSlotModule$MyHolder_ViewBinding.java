// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.martshow.home.module;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for a TimeSlotModule.MyHolder: the constructor finds the title and
 * description TextViews in the source view by id and assigns them to the holder, failing if either
 * is absent. unbind nulls both fields and clears the target, and a second call throws
 * IllegalStateException.
 */
public class TimeSlotModule$MyHolder_ViewBinding<T extends TimeSlotModule.MyHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TimeSlotModule$MyHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.ms_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.ms_tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvDesc = null;

    this.target = null;
  }
}
