// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.pdtdetail.bottombar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the eight TextViews of a BottomBarVHolderSingle from a source view and clears them again
 * on unbind. Each instance serves the one target it was built with.
 */
public class BottomBarVHolderSingle_ViewBinding<T extends BottomBarVHolderSingle> implements Unbinder {
  protected T target;

  @UiThread
  public BottomBarVHolderSingle_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view found is not a TextView; the
    // quoted field name appears in that error.
    target.mTvImEntry = Utils.findRequiredViewAsType(source, R.id.tv_im_entry, "field 'mTvImEntry'", TextView.class);
    target.mTvImStore = Utils.findRequiredViewAsType(source, R.id.tv_im_store, "field 'mTvImStore'", TextView.class);
    target.mTvImCart = Utils.findRequiredViewAsType(source, R.id.tv_im_cart, "field 'mTvImCart'", TextView.class);
    target.mTvAddCart = Utils.findRequiredViewAsType(source, R.id.tv_add_cart, "field 'mTvAddCart'", TextView.class);
    target.mTvBuyNow = Utils.findRequiredViewAsType(source, R.id.tv_buy_now, "field 'mTvBuyNow'", TextView.class);
    target.mTvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'mTvEnd'", TextView.class);
    target.mTvEmptyStock = Utils.findRequiredViewAsType(source, R.id.tv_empty_stock, "field 'mTvEmptyStock'", TextView.class);
    target.mTvDrawResult = Utils.findRequiredViewAsType(source, R.id.tv_draw_result, "field 'mTvDrawResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound marker, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the holder drop its references to the views.
    target.mTvImEntry = null;
    target.mTvImStore = null;
    target.mTvImCart = null;
    target.mTvAddCart = null;
    target.mTvBuyNow = null;
    target.mTvEnd = null;
    target.mTvEmptyStock = null;
    target.mTvDrawResult = null;

    this.target = null;
  }
}
