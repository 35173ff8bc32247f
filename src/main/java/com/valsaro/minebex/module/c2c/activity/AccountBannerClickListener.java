/*
 * Forwards a tap on one account banner row to the shop activity's shared ad click handler, along
 * with that row's ad and a new jump callback for it.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.View;

import com.valsaro.minebex.ad.Ads;

class AccountBannerClickListener implements View.OnClickListener {

    final C2CMyShopActivity activity;
    final Ads ad;

    AccountBannerClickListener(C2CMyShopActivity activity_, Ads ad_) {
        activity = activity_;
        ad = ad_;
    }

    @Override
    public void onClick(View bannerView) {
        activity.adClickHandler.handleClick(ad, new AccountBannerJumpCallback(this), activity);

    }

}
