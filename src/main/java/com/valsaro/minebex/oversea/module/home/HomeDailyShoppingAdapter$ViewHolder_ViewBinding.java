/*
 * Binds the view holder's product image field to the iv_img view in the item layout, and unbind
 * clears that reference again.
 */
package com.valsaro.minebex.oversea.module.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;

public class HomeDailyShoppingAdapter$ViewHolder_ViewBinding
  implements Unbinder
{
  private HomeDailyShoppingAdapter.ViewHolder target;

  @UiThread
  public HomeDailyShoppingAdapter$ViewHolder_ViewBinding(HomeDailyShoppingAdapter.ViewHolder target, View view) {
    this.target = target;
    // Throws, naming ivProductImg, if the layout lacks iv_img or that view is not an ImageView.
    target.ivProductImg = Utils.findRequiredViewAsType(view, R.id.iv_img, "field 'ivProductImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    HomeDailyShoppingAdapter.ViewHolder target = this.target;
    // target is cleared before the field, so a second unbind finds null and throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductImg = null;
  }
}
