/*
 * Passes a tap on the download button to the shop activity's ad click handler, together with this
 * listener's ad and a new download jump callback.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.ad.Ads;

class DownloadBannerClickListener implements View.OnClickListener {

    final C2CMyShopActivity activity;
    final Ads ad;

    DownloadBannerClickListener(C2CMyShopActivity activity_, Ads ad_) {
        activity = activity_;
        ad = ad_;
    }

    @Override
    public void onClick(View v) {
        activity.adClickHandler.handleClick(ad, new DownloadBannerJumpCallback(this), activity);
    }

}
