/*
 * Click listener that refreshAds binds to the rating page's ad image; it passes the clicked ad, a
 * result callback and the activity to the AdClickHandler singleton.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdClickHandler;

class RatingActivity$4 implements android.view.View.OnClickListener {
    
    final RatingActivity activity;
    final Ads ads;
    RatingActivity$4(RatingActivity ra, Ads a) {
        activity = ra;
        ads = a;
    }
    @Override
    public void onClick(View v) {
        AdClickHandler.getInstance().handleClick(ads, new RatingActivity$4$1(this), activity);
    }
}
