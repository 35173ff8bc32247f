/*
 * Binds and clears the five views of a brand item holder. The constructor looks each view up by
 * resource id under the given root view and stores it in the holder's fields. Unbind nulls those
 * fields and the target, and works once per binding.
 */
package com.valsaro.minebex.martshow.firstpage.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;

public class MsBrandHolder$HolderItem_ViewBinding implements Unbinder {
  private MsBrandHolder.HolderItem target;

  @UiThread
  public MsBrandHolder$HolderItem_ViewBinding(MsBrandHolder.HolderItem target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout must contain all five ids.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_brand_img, "field 'mIvProduct'", ImageView.class);
    target.mPromotionView = Utils.findRequiredViewAsType(source, R.id.icon_promotion_view, "field 'mPromotionView'", IconPromotionView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvCmsInfo = Utils.findRequiredViewAsType(source, R.id.tv_cms_info, "field 'mTvCmsInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsBrandHolder.HolderItem target = this.target;
    // A second unbind call throws here because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvProduct = null;
    target.mPromotionView = null;
    target.mTvTitle = null;
    target.mTvPrice = null;
    target.mTvCmsInfo = null;
  }
}
