/*
 * Binds the six shared featured-item views of the base holder by id and nulls them on unbind.
 * findRequiredViewAsType throws if a view is absent or of the wrong type. Subclass bindings call
 * this constructor first, and because unbind is marked CallSuper they must end their own unbind by
 * calling this one.
 */
package com.valsaro.minebex.martshow.subpage.featured;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;

public class BaseFeatureItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private BaseFeatureItemProvider.ViewHolder target;

  @UiThread
  public BaseFeatureItemProvider$ViewHolder_ViewBinding(BaseFeatureItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.ivBrandLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'ivBrandLogo'", ImageView.class);
    target.tvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tvBrandName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivPromptionIcon = Utils.findRequiredViewAsType(source, R.id.iv_promotion_icon, "field 'ivPromptionIcon'", ImageView.class);
    target.ivCountryFlag = Utils.findRequiredViewAsType(source, R.id.iv_country_flag, "field 'ivCountryFlag'", ImageView.class);
    target.tvItemNewInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_newinfo, "field 'tvItemNewInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFeatureItemProvider.ViewHolder target = this.target;
    // Guards against a second unbind: target is set to null just below, so a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrandLogo = null;
    target.tvBrandName = null;
    target.tvTitle = null;
    target.ivPromptionIcon = null;
    target.ivCountryFlag = null;
    target.tvItemNewInfo = null;
  }
}
