/*
 * Forwards taps on a hotspot image's spots to ad routing, using the context of the holder this
 * listener was built with.
 */
package com.valsaro.minebex.captain.fans.holder;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.HotspotImageView;

public final class HotspotHolder$2 implements HotspotImageView.OnSpotClickListener {

	private HotspotHolder hotspotHolder;

	public HotspotHolder$2(HotspotHolder hotspotHolder) {
		this.hotspotHolder = hotspotHolder;
	}

	/**
	 * A tapped hotspot opens its ad.
	 */
	@Override
	public void onSpotClick(Ads ad) {
		// The holder's context is read at tap time, because only the holder reference is stored
		// here.
		AdRouter.openAd(ad, hotspotHolder.context);
	}

}
