/*
 * Binds SceneTimeModule's annotated view fields from an inflated layout and clears them again. The
 * constructor looks up each required id in the source view and casts it to the field's type.
 * unbind nulls the target reference and those fields.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.views.CountingTimerView;

public class SceneTimeModule_ViewBinding implements Unbinder {
  private SceneTimeModule target;

  /**
   * Each lookup fails with an exception naming the field if the id is absent or the view has
   * another type.
   */
  @UiThread
  public SceneTimeModule_ViewBinding(SceneTimeModule target, View source) {
    this.target = target;
    target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.left_icon, "field 'mLeftIcon'", ImageView.class);
    target.mCountingTimeView = Utils.findRequiredViewAsType(source, R.id.counting_time_view, "field 'mCountingTimeView'", CountingTimerView.class);
    target.mCountingTimePrefix = Utils.findRequiredViewAsType(source, R.id.counting_time_prefix, "field 'mCountingTimePrefix'", TextView.class);
    target.mRightCountingTimeContainer = Utils.findRequiredViewAsType(source, R.id.right_counting_time_container, "field 'mRightCountingTimeContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneTimeModule target = this.target;
    // A second unbind throws, because the first call nulled the target before clearing the fields.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mLeftIcon = null;
    target.mCountingTimeView = null;
    target.mCountingTimePrefix = null;
    target.mRightCountingTimeContainer = null;
  }
}
