// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.oversea.module.milkdiaper.persenter.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the two view fields of a MilkDiaperSortAdapter.ViewHolder, or of a subclass through T, and
 * clears them in unbind.
 */
public class MilkDiaperSortAdapter$ViewHolder_ViewBinding<T extends MilkDiaperSortAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MilkDiaperSortAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // mIvMark comes from the id v_bg_choosed, which must be an ImageView. A missing id or another
    // class throws IllegalStateException naming the field.
    target.mIvMark = Utils.findRequiredViewAsType(source, R.id.v_bg_choosed, "field 'mIvMark'", ImageView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvMark = null;
    target.mTvDesc = null;

    this.target = null;
  }
}
