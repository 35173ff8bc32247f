/*
 * Receives an ad's id each time its display is reported.
 */
package com.valsaro.android.ads.callback;

/**
 * 广告展示的上报（见 {@link com.valsaro.android.ads.AdsProvider#createReporter}）。
 */
public interface AdsReporter {

    void report(long adsId);
}
