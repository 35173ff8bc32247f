/*
 * Fills BrandFilterHolder's mRvContainer from the given root view and throws if the id is missing
 * or has another type. The binding keeps the holder until unbind clears the field, and a second
 * unbind throws IllegalStateException.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.views.NoScrollRecyclerView;

public class BrandFilterHolder_ViewBinding implements Unbinder {
  private BrandFilterHolder target;

  @UiThread
  public BrandFilterHolder_ViewBinding(BrandFilterHolder target, View source) {
    this.target = target;

    target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRvContainer'", NoScrollRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandFilterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContainer = null;
  }
}
