/*
 * Click listener for an image banner. Each click checks the banner's target; when the target is
 * non-empty it wraps it in an Ads object and routes it through AdRouter with the stored context.
 * An empty or null target makes the click do nothing.
 */
package com.valsaro.minebex.pdtdetail.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class PdtModuleConstants$1 implements View.OnClickListener {

  private ItemDetail.ImageBanner banner;

  private Context context;

  public PdtModuleConstants$1(ItemDetail.ImageBanner banner, Context context) {
    this.banner = banner;
    this.context = context;
  }

  @Override
  public final void onClick(View view) {
    if(!TextUtils.isEmpty(this.banner.mTarget)) {
      Ads ads = new Ads();
      ads.target = this.banner.mTarget;
      AdRouter.openAd(ads, this.context);
    }

  }
}
