/*
 * Holds one ad slot's type and whether that slot is enabled.
 */
package com.valsaro.minebex.utils;

public final class AdsInfo {
    public AdsNewManager.AdsType adsType;
    public boolean enabled;
}
