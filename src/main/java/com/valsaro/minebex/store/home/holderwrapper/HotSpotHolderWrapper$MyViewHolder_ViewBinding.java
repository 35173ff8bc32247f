// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.store.home.holderwrapper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valsaro.minebex.beibeiapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Stores the holder's container layout, found in its item view, and clears it in unbind.
 */
public class HotSpotHolderWrapper$MyViewHolder_ViewBinding<T extends HotSpotHolderWrapper.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotSpotHolderWrapper$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The id must name a LinearLayout inside this item view, or binding throws with the field name
    // in the message.
    target.mLlContanier = Utils.findRequiredViewAsType(source, R.id.ll_contanier, "field 'mLlContanier'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlContanier = null;

    // Nulling target last makes any second unbind fail the check above.
    this.target = null;
  }
}
