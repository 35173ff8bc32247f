/*
 * Opens the platform license address through AdRouter by making it the target of an otherwise
 * empty Ads object.
 */
package com.valsaro.minebex.mine.about;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.privacysecurity.PrivacySecurity;
import com.valsaro.minebex.utils.ads.AdRouter;

final class PlatformLicenseClickListener implements View.OnClickListener {
    
    private AboutMinebexActivity activity; 
    private PrivacySecurity security;
    
    PlatformLicenseClickListener(AboutMinebexActivity activity, PrivacySecurity security) {
        this.activity = activity;
        this.security = security;
    }

    @Override
    public void onClick(View v) {
        Ads ads = new Ads();
        // The activity creates this listener only when platformLicense is non-empty; the address
        // is read from the stored settings object at tap time.
        ads.target = security.platformLicense;
        AdRouter.openAd(ads, activity);
    }
}
