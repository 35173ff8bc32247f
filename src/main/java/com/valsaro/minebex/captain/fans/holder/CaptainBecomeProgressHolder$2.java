/*
 * Click handler for the quick upgrade button. It wraps the bean's quickUpgrade target in a new Ads
 * object and passes it, with the holder's context, to AdRouter.openAd.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.captain.home.bean.CaptainBecomeProgressBean;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class CaptainBecomeProgressHolder$2 implements View.OnClickListener {

  private CaptainBecomeProgressHolder holder;
  private CaptainBecomeProgressBean progressBean;

  public CaptainBecomeProgressHolder$2(CaptainBecomeProgressHolder holder,
      CaptainBecomeProgressBean progressBean) {
    this.holder = holder;
    this.progressBean = progressBean;
  }

  @Override public final void onClick(View v) {
    // Only the target field is set on this fresh Ads, so its other fields keep their default
    // values.
    Ads ads = new Ads();
    ads.target = progressBean.quickUpgrade.target;
    AdRouter.openAd(ads, holder.context);
  }
}
