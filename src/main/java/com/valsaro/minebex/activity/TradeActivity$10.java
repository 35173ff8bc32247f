/*
 * Click listener for one ad image in the trade list header. It passes that ad and a result
 * callback to the shared AdClickHandler.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.valsaro.minebex.ad.Ads;

class TradeActivity$10 implements View.OnClickListener {
    final TradeActivity activity;
    final Ads ads;

    TradeActivity$10(TradeActivity activity, Ads ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public void onClick(View v) {
        activity.adClickHandler.handleClick(this.ads, new TradeActivity$10$1(this), activity);
    }
}
