/*
 * Opens the ad given at construction through AdRouter whenever an attached view is clicked, using
 * the header's context rather than the clicked view's.
 */
package com.valsaro.minebex.oversea.view;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class AdClickListener
implements View.OnClickListener
{
  private OverseaTimeAreaHeader header;
  private Ads ad;

  public AdClickListener(OverseaTimeAreaHeader header, Ads ad)
  {
    this.header = header;
    this.ad = ad;
  }

  @Override
  public final void onClick(View view)
  {
    AdRouter.openAd(ad, header.getContext());
  }
}
