/*
 * Connects MsBrandHolder.HolderItem to an item layout. The constructor finds the product image,
 * promotion view, price text and info text by id and stores them in the four fields, and unbind
 * sets them back to null. A lookup throws if its id is missing or holds a view of another type,
 * and unbind throws if it is called a second time.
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
import com.valsaro.minebex.martshow.view.IconPromotionView;

public class MsBrandHolder$HolderItem_ViewBinding implements Unbinder {
  private MsBrandHolder.HolderItem target;

  @UiThread
  public MsBrandHolder$HolderItem_ViewBinding(MsBrandHolder.HolderItem target, View source) {
    this.target = target;

    // mIvProduct is bound to iv_brand_img, the same id MsBrandHolder uses for its brand image.
    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_brand_img, "field 'mIvProduct'", ImageView.class);
    target.mPromotionView = Utils.findRequiredViewAsType(source, R.id.icon_promotion_view, "field 'mPromotionView'", IconPromotionView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvCmsInfo = Utils.findRequiredViewAsType(source, R.id.tv_cms_info, "field 'mTvCmsInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsBrandHolder.HolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvProduct = null;
    target.mPromotionView = null;
    target.mTvPrice = null;
    target.mTvCmsInfo = null;
  }
}
