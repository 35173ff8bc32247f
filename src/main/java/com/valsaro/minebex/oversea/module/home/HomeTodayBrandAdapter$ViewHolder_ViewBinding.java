/*
 * Looks up the product image, brand logo and description views by id in the item layout and
 * assigns them to the view holder; unbind releases all three and may run only once.
 */
package com.valsaro.minebex.oversea.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;

public class HomeTodayBrandAdapter$ViewHolder_ViewBinding
  implements Unbinder
{
  private HomeTodayBrandAdapter.ViewHolder target;

  @UiThread
  public HomeTodayBrandAdapter$ViewHolder_ViewBinding(HomeTodayBrandAdapter.ViewHolder target, View view) {
    this.target = target;
    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.ivProductImg = Utils.findRequiredViewAsType(view, R.id.iv_product_img, "field 'ivProductImg'", ImageView.class);
    target.ivBrandLogo = Utils.findRequiredViewAsType(view, R.id.iv_brand_logo, "field 'ivBrandLogo'", ImageView.class);
    target.tvBrandDesc = Utils.findRequiredViewAsType(view, R.id.tv_brand_desc, "field 'tvBrandDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    HomeTodayBrandAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind finds null and throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductImg = null;
    target.ivBrandLogo = null;
    target.tvBrandDesc = null;
  }
}
