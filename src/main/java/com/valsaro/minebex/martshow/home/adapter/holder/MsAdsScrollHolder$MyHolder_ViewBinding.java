/*
 * Connects MsAdsScrollHolder.MyHolder to its item layout. The constructor looks up the title and
 * image views by id and stores them in the holder's fields, and unbind clears those fields again.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class MsAdsScrollHolder$MyHolder_ViewBinding implements Unbinder {
  private MsAdsScrollHolder.MyHolder target;

  @UiThread
  public MsAdsScrollHolder$MyHolder_ViewBinding(MsAdsScrollHolder.MyHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from the layout or holds
    // a view of another type, so the item layout must contain both ids.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.ms_category_ads_category_tv, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.ms_category_ads_category_iv, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsAdsScrollHolder.MyHolder target = this.target;
    // The target reference is dropped before the fields are cleared, so unbind works once and a
    // second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
  }
}
