/*
 * Event carrying a list of splash ad models for EventBus subscribers, built from the manager's
 * pending list.
 */
package com.valsaro.minebex.module.splashads;

import java.util.ArrayList;

public final class SplashAdsDataEvent {
    private ArrayList<SplashAdsModel> models;

    public SplashAdsDataEvent(ArrayList<SplashAdsModel> models) {
        this.models = models;
    }
}
