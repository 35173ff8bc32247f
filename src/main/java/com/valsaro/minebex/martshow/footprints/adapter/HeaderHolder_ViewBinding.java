/*
 * Generated ButterKnife binding for HeaderHolder. The constructor looks up the four views by id,
 * checks their types and stores them in the holder. unbind clears those references and refuses to
 * run a second time.
 */
package com.valsaro.minebex.martshow.footprints.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class HeaderHolder_ViewBinding implements Unbinder {
  private HeaderHolder target;

  @UiThread
  public HeaderHolder_ViewBinding(HeaderHolder target, View source) {
    this.target = target;

    // A required lookup fails at once if the layout lacks the id or the view has another type.
    target.mLLRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLLRoot'", LinearLayout.class);
    target.mFlCheck = Utils.findRequiredViewAsType(source, R.id.fl_check, "field 'mFlCheck'", FrameLayout.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLRoot = null;
    target.mFlCheck = null;
    target.mIvCheck = null;
    target.mTvTitle = null;
  }
}
