// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.trade.cart;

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
 * Binds the two sold-count TextViews of a recommend row into the holder's non-private fields by
 * id. The layout must contain both ids as TextViews.
 */
public class CartAdapter$RecommendHolderV2_ViewBinding<T extends CartAdapter.RecommendHolderV2> implements Unbinder {
  protected T target;

  @UiThread
  public CartAdapter$RecommendHolderV2_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws IllegalStateException naming the quoted
    // field.
    target.mSellCountLeft = Utils.findRequiredViewAsType(source, R.id.selled_count_left, "field 'mSellCountLeft'", TextView.class);
    target.mSellCountRight = Utils.findRequiredViewAsType(source, R.id.selled_count_right, "field 'mSellCountRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since this.target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these fields drops the holder's references to the two views.
    target.mSellCountLeft = null;
    target.mSellCountRight = null;

    this.target = null;
  }
}
