package com.valsaro.minebex.hbautumn.ad;

import com.valsaro.minebex.ad.MineBexAdsManager;

/**
 * The ads of a home page: load() asks the ads manager for the index page's ads, which the page's
 * ad views then read; destroy() ends the page's use of the center, after which it loads nothing.
 */
public final class AdCenter {

    private boolean destroyed;

    private AdCenter() {
    }

    public void load() {
        if (!destroyed) {
            MineBexAdsManager.getInstance().loadIndexPageAds();
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public static final class Builder {

        public AdCenter build() {
            return new AdCenter();
        }
    }
}
