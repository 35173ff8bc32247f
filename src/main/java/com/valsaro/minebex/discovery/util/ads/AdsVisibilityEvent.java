/*
 * Carries an ad slot id and its view's visibility constant; the hot-spot holder posts it on the
 * EventBus.
 */
package com.valsaro.minebex.discovery.util.ads;

/**
 * 广告位显示/隐藏Event
 */

public final class AdsVisibilityEvent {
    private int adsId;
    private int visibility;

    public AdsVisibilityEvent(int adsId, int visibility) {
        this.adsId = adsId;
        this.visibility = visibility;
    }
}
