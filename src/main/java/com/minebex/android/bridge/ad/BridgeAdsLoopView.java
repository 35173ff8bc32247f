/*
 * Ad carousel view that takes a list of BridgeAds and passes it to the parent's refreshData as a
 * list of Ads.
 */
package com.minebex.android.bridge.ad;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.views.loopview.AdsLoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * AdsLoopView
 *
 */

public class BridgeAdsLoopView extends AdsLoopView {
    public BridgeAdsLoopView(Context context) {
        super(context);
    }

    public BridgeAdsLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BridgeAdsLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refresh(List<BridgeAds> list) {
        // A new List<Ads> is built because a List<BridgeAds> is not assignable to List<Ads>; a
        // null input yields an empty list rather than null.
        List<Ads> adses = new ArrayList<>();
        if (list != null) {
            for (BridgeAds bridgeAds : list) {
                adses.add(bridgeAds);
            }
        }
        refreshData(adses);
    }
}
