/*
 * Looks up each of BrandInfoHolder's eight views in the source view by id, stores them on the
 * holder and clears them again in unbind. Lookups go through ButterKnife's required-view helpers,
 * so a missing id or a view of the wrong type stops binding with an exception naming the field.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.oversea.R;

public class BrandInfoHolder_ViewBinding implements Unbinder {
  private BrandInfoHolder target;

  @UiThread
  public BrandInfoHolder_ViewBinding(BrandInfoHolder target, View source) {
    this.target = target;

    // The container is kept as a plain View, so only its presence is checked, not its type.
    target.mCollectContainer = Utils.findRequiredView(source, R.id.ll_collection, "field 'mCollectContainer'");
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'mIvLogo'", ImageView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_country_icon, "field 'mIvIcon'", ImageView.class);
    target.mIvCollect = Utils.findRequiredViewAsType(source, R.id.iv_collection, "field 'mIvCollect'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_brand_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_delivery_tip, "field 'mTvDesc'", TextView.class);
    target.mTvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'mTvCollect'", TextView.class);
    target.mTvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'mTvPromotion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw, so the bindings are released only once.
    this.target = null;

    target.mCollectContainer = null;
    target.mIvLogo = null;
    target.mIvIcon = null;
    target.mIvCollect = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvCollect = null;
    target.mTvPromotion = null;
  }
}
