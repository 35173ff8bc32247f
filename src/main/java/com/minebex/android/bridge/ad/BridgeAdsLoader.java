package com.minebex.android.bridge.ad;

import com.valsaro.minebex.ad.AdsLoader;

/**
 * AdsLoader
 *
 */

public class BridgeAdsLoader extends AdsLoader {

}
