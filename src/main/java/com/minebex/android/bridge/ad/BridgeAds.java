package com.minebex.android.bridge.ad;

import com.valsaro.minebex.ad.Ads;

/**
 * Ads基类
 *
 */

public class BridgeAds extends Ads {

}
