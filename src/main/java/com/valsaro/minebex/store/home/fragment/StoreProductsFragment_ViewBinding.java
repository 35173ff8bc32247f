// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.store.home.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up nine views by id in the fragment's root view and assigns them to its fields. unbind
 * sets the same nine fields back to null, so the fragment no longer holds the views.
 */
public class StoreProductsFragment_ViewBinding<T extends StoreProductsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StoreProductsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once: a missing id, or a view of another class, throws here with the
    // field's name rather than on first use.
    target.mIvHorArrow = Utils.findRequiredViewAsType(source, R.id.iv_hor_arrow, "field 'mIvHorArrow'", ImageView.class);
    target.mTvIntegrate = Utils.findRequiredViewAsType(source, R.id.tv_integrate, "field 'mTvIntegrate'", TextView.class);
    target.mTvSale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'mTvSale'", TextView.class);
    target.mTvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'mTvNew'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    // These layouts are separate views with their own ids from the matching text views above, and
    // each must exist in the layout.
    target.mLlIntegrate = Utils.findRequiredViewAsType(source, R.id.ll_integrate, "field 'mLlIntegrate'", LinearLayout.class);
    target.mLlSale = Utils.findRequiredViewAsType(source, R.id.ll_sale, "field 'mLlSale'", LinearLayout.class);
    target.mLlNew = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'mLlNew'", LinearLayout.class);
    target.mLlPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mLlPrice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHorArrow = null;
    target.mTvIntegrate = null;
    target.mTvSale = null;
    target.mTvNew = null;
    target.mTvPrice = null;
    target.mLlIntegrate = null;
    target.mLlSale = null;
    target.mLlNew = null;
    target.mLlPrice = null;

    // Cleared last, so the check above catches any later call.
    this.target = null;
  }
}
