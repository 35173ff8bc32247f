/*
 * Binds the title as a TagTitleTextView and the subtitle TextView into TitleModule from the
 * inflated source, and clears them on unbind. Each lookup fails when the id is missing or the type
 * does not match. The collection views are not bound here.
 */
package com.valsaro.minebex.pdtdetail.module.title;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.views.TagTitleTextView;

public class TitleModule_ViewBinding implements Unbinder {
  private TitleModule target;

  @UiThread
  public TitleModule_ViewBinding(TitleModule target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TagTitleTextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleModule target = this.target;
    // unbind works once; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubTitle = null;
  }
}
