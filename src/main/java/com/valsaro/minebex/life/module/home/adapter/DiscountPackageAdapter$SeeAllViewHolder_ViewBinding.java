// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.life.module.home.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the single flSeeAll field of a DiscountPackageAdapter.SeeAllViewHolder from its item view;
 * unbind nulls it and drops the holder.
 */
public class DiscountPackageAdapter$SeeAllViewHolder_ViewBinding<T extends DiscountPackageAdapter.SeeAllViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DiscountPackageAdapter$SeeAllViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at once, naming flSeeAll, if fl_see_all is absent from source or is not a FrameLayout.
    target.flSeeAll = Utils.findRequiredViewAsType(source, R.id.fl_see_all, "field 'flSeeAll'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flSeeAll = null;

    this.target = null;
  }
}
