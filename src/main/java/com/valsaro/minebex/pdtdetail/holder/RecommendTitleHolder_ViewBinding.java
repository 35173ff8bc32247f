/*
 * Butter Knife binding that fills RecommendTitleHolder's title image from a source view and clears
 * it again on unbind.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.pdtdetail.R;

public class RecommendTitleHolder_ViewBinding implements Unbinder {
  private RecommendTitleHolder target;

  @UiThread
  public RecommendTitleHolder_ViewBinding(RecommendTitleHolder target, View source) {
    this.target = target;

    // Throws if source has no title_img view of type ImageView.
    target.mTitleImg = Utils.findRequiredViewAsType(source, R.id.title_img, "field 'mTitleImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendTitleHolder target = this.target;
    // A second unbind call throws, since target is cleared below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleImg = null;
  }
}
