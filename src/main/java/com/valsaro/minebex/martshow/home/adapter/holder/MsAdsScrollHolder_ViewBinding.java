/*
 * Connects MsAdsScrollHolder to its cell layout by finding the grid RecyclerView by id and storing
 * it in mRecyclerView, and clears that field on unbind. The lookup throws if the id is absent or
 * is not a RecyclerView.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class MsAdsScrollHolder_ViewBinding implements Unbinder {
  private MsAdsScrollHolder target;

  @UiThread
  public MsAdsScrollHolder_ViewBinding(MsAdsScrollHolder target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ms_category_ads_category_scroll_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsAdsScrollHolder target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
