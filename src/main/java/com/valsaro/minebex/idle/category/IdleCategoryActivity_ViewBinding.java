/*
 * Binds the seven view fields of IdleCategoryActivity from a source view and clears them again on
 * unbind. The constructor finds each view by id and casts it to the field's type, failing when any
 * one is missing or of another type. unbind nulls the same fields and can run only once.
 */
package com.valsaro.minebex.idle.category;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.views.EmptyView;

public class IdleCategoryActivity_ViewBinding implements Unbinder {
  private IdleCategoryActivity target;

  @UiThread
  public IdleCategoryActivity_ViewBinding(IdleCategoryActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is absent or has
    // another type.
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'mLvCategory'", RecyclerView.class);
    target.mLvSubCategory = Utils.findRequiredViewAsType(source, R.id.lv_sub_category, "field 'mLvSubCategory'", RecyclerView.class);
    target.mLvSubSubCategory = Utils.findRequiredViewAsType(source, R.id.lv_sub_sub_category, "field 'mLvSubSubCategory'", RecyclerView.class);
    target.mHBTopbar = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'mHBTopbar'", HBTopbar.class);
    target.mFlBack = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'mFlBack'", FrameLayout.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdleCategoryActivity target = this.target;
    // A second unbind throws, because the first one cleared target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvCategory = null;
    target.mLvSubCategory = null;
    target.mLvSubSubCategory = null;
    target.mHBTopbar = null;
    target.mFlBack = null;
    target.mTvConfirm = null;
    target.mEmptyView = null;
  }
}
