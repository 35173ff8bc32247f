// Generated code from Butter Knife. Do not modify!
package com.valsaro.minebex.store.home.holderwrapper;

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
 * Binds the holder's single description text view from its item view and clears it in unbind.
 */
public class JumpHotItemsHolderWrapper$ViewHolder_ViewBinding<T extends JumpHotItemsHolderWrapper.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public JumpHotItemsHolderWrapper$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup is limited to this item view, so the same tv_desc id can be used in other
    // holders' layouts without clashing.
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvDesc = null;

    this.target = null;
  }
}
