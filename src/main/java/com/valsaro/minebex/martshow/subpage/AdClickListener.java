/*
 * Click handler that passes its stored ad to AdRouter.openAd with the sub-page activity as
 * context; it is used for the promotion image.
 */
package com.valsaro.minebex.martshow.subpage;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;

final class AdClickListener implements View.OnClickListener {

    private BrandSubPageActivity activity;
    private Ads ad;

    AdClickListener(BrandSubPageActivity activity, Ads ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        AdRouter.openAd(this.ad, this.activity);
    }
}
