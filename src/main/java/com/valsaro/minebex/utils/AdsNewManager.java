package com.valsaro.minebex.utils;

/**
 * Ads slots that an {@link AdsInfo} event refers to.
 */
public final class AdsNewManager {

    /** ALL: every ads slot of the page that receives the event. */
    public enum AdsType {
        ALL
    }

    private AdsNewManager() {
    }
}
